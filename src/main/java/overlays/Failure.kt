/*
 * Declares an empty class that the task listeners take as a failure value.
 */
package overlays

class Failure
