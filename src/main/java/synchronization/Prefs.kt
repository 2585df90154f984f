/*
 * Declares a listener interface whose single method returns a value of any type.
 */
package synchronization

interface Prefs {
    interface Listener {
        fun get(): Any?
    }
}
