package messaging

import channels.Channel
import fcm.MessageData

/** Sends push messages and tokens to the Dart side. */
class MessagingHost(val channel: Channel)

object MessageMapper {
    /**
     * A null message still gives the "data" key, mapped to null.
     */
    fun toMap(message: MessageData?): Map<String, Any?> = mapOf("data" to message?.data)
}
