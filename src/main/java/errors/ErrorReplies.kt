/*
 * Hands any error to Wrapper.wrapError, which builds the three-item error reply.
 */
package errors

import results.Wrapper

object ErrorReplies {
    fun wrapError(error: Throwable) = Wrapper.wrapError(error)
}
