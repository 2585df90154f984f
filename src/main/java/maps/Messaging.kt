/*
 * Declares listeners for error events, possibly null link errors, and successful results.
 */
package maps

import events.ErrorEvent

interface Messaging {
    interface MessageListener {
        fun onErrorEvent(e: ErrorEvent)
    }

    interface LinkErrorListener {
        fun onLinkError(e: Exception?)
    }

    interface ResultListener {
        fun onSuccess(result: Any?)
    }
}
