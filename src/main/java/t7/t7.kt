package t7

/** The engine's reply to a channel message; the host hands it in. */
interface a_2 {
    fun f(reply: Any?)
}

class b_2 {
    /** Handles a message that arrives on a channel. */
    interface c_2 {
        fun d(message: Any?, callback: a_2?)
    }

    /** Receives the reply to a message sent on a channel. */
    interface d_2 {
        fun f(reply: Any?)
    }
}

class d_2 {
    /** The event stream's sink; the host hands it in. */
    interface a_2 {
        fun success(event: Any?)

        fun a(code: String, message: String?)
    }
}
