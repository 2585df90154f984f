package channels

/** The reply to a channel message; the host hands it in. */
fun interface Reply {
    fun reply(reply: Any?)
}

/** The method channel to the Dart side; the host hands it in. */
interface Channel {
    fun invokeMethod(method: String, arguments: Any?, callback: Reply?)

    /** Handles a message that arrives on a channel. */
    interface MessageHandler {
        fun handle(message: Any?, reply: Reply)
    }
}

interface ErrorChannel {
    /** Where errors go; the host hands it in. */
    interface Sink {
        fun error(code: String, details: Any?)
    }
}
