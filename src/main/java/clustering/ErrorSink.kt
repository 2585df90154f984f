/*
 * Declares an empty class with no state, members or behaviour.
 */
package clustering

class ErrorSink
