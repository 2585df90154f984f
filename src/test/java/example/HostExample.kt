package example

import app.handlers.EventRouter
import app.handlers.MessageRouter
import app.pigeon.handlers.MultiCallbackHandler
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Does the host's part: sends a few messages to a few handlers and prints the replies. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    private val replies = LinkedBlockingQueue<String>()

    /** A reply for the engine's either kind of handler; the example prints it once it comes. */
    private fun reply(name: String) = object : t7.a_2, channels.Reply {
        override fun f(reply: Any?) = reply(reply)

        override fun reply(reply: Any?) = replies.put("$name -> $reply")
    }

    private fun print() = println(replies.poll(5, TimeUnit.SECONDS))

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        EventRouter(8, y7.a_2()).d(arrayListOf("[DEFAULT]", true), reply("set data collection"))
        print()
        MultiCallbackHandler(3, null).handle(arrayListOf("[DEFAULT]"), reply("data collection"))
        print()
        MessageRouter(8, d8.b_2(context)).d(null, reply("cache path"))
        print()
        EventRouter(13, g8.m0_2()).d(listOf(g8.l0_2(context.assets), "logo.png"), reply("asset path"))
        print()
    }
}
