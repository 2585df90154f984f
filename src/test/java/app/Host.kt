/*
 * Host implements every callback interface the tests use and records each call into a blocking
 * queue as a list that starts with a tag, such as ["reply", value] or ["error", code, message].
 * Tests read calls in order with next, which waits up to five seconds so that calls made on other
 * threads are still seen. reply checks that the next call is a reply and returns its value.
 */
package app

import android.content.Context
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import channels.Channel
import channels.ErrorChannel
import channels.Reply
import googlemaps.MapSnapshots
import h7.u_2
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment

/**
 * Read on each access, so each test gets Robolectric's current application.
 */
val context: Context get() = RuntimeEnvironment.getApplication()

/** Plays the host's part: records each call it gets as [method, arguments...]. */
class Host : t7.a_2, Reply, Channel, t7.d_2.a_2, ErrorChannel.Sink, MapSnapshots.Result, u_2.c_2.a_2,
    WebChromeClient.CustomViewCallback, GeolocationPermissions.Callback {
    // A LinkedBlockingQueue lets callback threads add calls while the test thread waits in poll.
    private val calls = LinkedBlockingQueue<List<Any?>>()

    /** The next call, waiting for one made on another thread. */
    fun next(): List<Any?> = calls.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no call")

    /** What the next reply carries. */
    fun reply(): Any? = next().also { check(it[0] == "reply") { it } }[1]

    private fun record(vararg call: Any?) {
        // The vararg array is turned into a list, so a recorded call compares equal to listOf(...)
        // in assertions.
        calls.add(call.toList())
    }

    // Both reply interfaces record the same "reply" tag, so tests read them the same way through
    // reply.
    override fun f(reply: Any?) = record("reply", reply)

    override fun reply(reply: Any?) = record("reply", reply)

    override fun invokeMethod(method: String, arguments: Any?, callback: Reply?) = record(method, arguments)

    override fun success(event: Any?) = record("success", event)

    // The event sink's error, the error sink and snapshot errors all record under the tag "error",
    // followed by the code and then the message or details.
    override fun a(code: String, message: String?) = record("error", code, message)

    override fun error(code: String, details: Any?) = record("error", code, details)

    override fun success(data: ByteArray) = record("success", data)

    override fun error(error: MapSnapshots.SnapshotError) = record("error", error.code, error.message)

    // Records ["handled", flag], which the key-event test compares in order.
    override fun a(handled: Boolean) = record("handled", handled)

    override fun onCustomViewHidden() = record("hidden")

    override fun invoke(origin: String, allow: Boolean, retain: Boolean) = record("invoke", origin, allow, retain)
}
