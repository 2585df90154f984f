/*
 * Declares the reasons for marking messages old; MESSAGE_TOO_OLD is the only one.
 */
package metrics

class Reason {
    enum class Kind { MESSAGE_TOO_OLD }
}
