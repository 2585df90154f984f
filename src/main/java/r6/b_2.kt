/*
 * Declares a class that has no members or state of its own.
 */
package r6

class b_2
