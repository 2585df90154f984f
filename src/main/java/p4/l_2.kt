/*
 * Declares a class that has no members or state of its own.
 */
package p4

class l_2
