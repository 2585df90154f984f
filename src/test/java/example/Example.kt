package example

import app.handlers.MessageRouter
import app.pigeon.handlers.MultiCallbackHandler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sharedprefs.PrefsApi
import webview.CookieManagerProxy
import webview.ProxyRegistrar

/** Does the engine's part: sends a message to a few handlers and prints the replies. */
@RunWith(RobolectricTestRunner::class)
class Example {
    /** A reply for either kind of handler, printing what comes back. */
    private fun reply(name: String) = object : t7.a_2, channels.Reply {
        // f forwards to reply, so both kinds of handler print the same way.
        override fun f(reply: Any?) = reply(reply)

        override fun reply(reply: Any?) = println("$name -> $reply")
    }

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val preferences = context.getSharedPreferences("example", 0)
        // Given null as its message.
        MessageRouter(8, d8.PathProvider(context)).d(null, reply("cache path"))
        MessageRouter(9, e8.Preferences(preferences, e8.ListEncoder())).d(arrayListOf("names", listOf("Ada", "Alan")), reply("store list"))
        MultiCallbackHandler(9, PrefsApi(preferences)).handle(arrayListOf("dark", true), reply("put boolean"))
        // handle accepts any List, not only an ArrayList.
        MultiCallbackHandler(12, CookieManagerProxy(ProxyRegistrar())).handle(listOf(1L), reply("register cookie manager"))
    }
}
