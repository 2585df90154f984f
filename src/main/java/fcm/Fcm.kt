package fcm

import android.content.Intent

/** A push message's data. */
class MessageData(val data: Map<String, Any?>)

object TokenStore {
    /**
     * Volatile, so a token stored on one thread is seen by readers on another.
     */
    @Volatile
    var token: String? = null
        private set

    fun store(token: String?) {
        this.token = token
    }
}

object IntentHandler {
    /** The message that the last handled intent's extras carried. */
    @Volatile
    var message: MessageData? = null
        private set

    @Suppress("DEPRECATION")
    fun handleIntent(intent: Intent?) {
        // A null intent, or one without extras, leaves the last message in place.
        val extras = intent?.extras ?: return
        // Bundle.get reads values of any type. Its deprecation is suppressed above.
        message = MessageData(extras.keySet().associateWith { extras.get(it) })
    }
}
