/*
 * Declares a class that holds only an empty nested interface.
 */
package s7

class d_2 {
    interface a_2
}
