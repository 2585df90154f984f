/*
 * Declares a callback that receives an incoming message value of any type.
 */
package lifecycle

interface FcmHandler {
    fun onFcmMessage(value: Any?)
}
