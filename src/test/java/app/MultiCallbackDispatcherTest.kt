/*
 * Runs Robolectric tests on MultiCallbackDispatcher, whose behaviour is chosen by a kind number
 * and a target object. It is driven either through handle with a message list, or directly through
 * callbacks such as onCommitContent, onSuccess, apply, get, onFcmMessage and onComplete. Answers
 * go to the shared Host and are read back with reply or next. JUnit builds a fresh test instance,
 * and so a fresh Host, for each test. Some checks read process-wide state instead of a reply, such
 * as TokenStore.token, IntentHandler.message and the CookieManager singleton.
 */
package app

import android.content.ClipDescription
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import app.pigeon.handlers.MultiCallbackDispatcher
import app.pigeon.handlers.MultiCallbackHandler
import cloud.TokenResult
import com.google.firebase.messaging.FirebaseMessaging
import fcm.IntentHandler
import fcm.TokenStore
import firebasecore.ResultReply
import inputmethod.ContentInfo
import messaging.MessagingHost
import metrics.Reason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pathprovider.PathHost
import persistence.Dao
import persistence.Database
import sharedprefs.PrefsApi
import sharedprefs.PrefsOptions
import tasks.Completer
import webview.CookieSink
import webview.WebChromeClientProxyApi

@RunWith(RobolectricTestRunner::class)
class MultiCallbackDispatcherTest {
    private val host = Host()

    private fun handle(kind: Int, target: Any?, vararg message: Any?): Any? {
        // The varargs are copied into an ArrayList because handle takes the message as a list of
        // arguments.
        MultiCallbackDispatcher(kind, target).handle(arrayListOf(*message), host)
        // Reads the reply this call produced, so that each test can compare it with one
        // assertEquals.
        return host.reply()
    }

    /**
     * Shared by both commit tests: a content URI with a PNG description and no link URI.
     */
    private val content = ContentInfo(InputContentInfo(Uri.parse("content://app/image"), ClipDescription("image", arrayOf("image/png")), null))

    @Test
    fun commitsContentToTheView() {
        var received: android.view.ContentInfo? = null
        val view = View(context)
        // Returning null from the listener tells the view that all of the payload was consumed,
        // which is what makes onCommitContent report true.
        view.setOnReceiveContentListener(arrayOf("image/*")) { _, payload -> received = payload; null }
        assertTrue(MultiCallbackDispatcher(0, view).onCommitContent(content, 1, null))
        assertEquals(Uri.parse("content://app/image"), received!!.clip.getItemAt(0).uri)
        // Besides the clip, the raw InputContentInfo must travel in the extras under the androidx
        // key.
        assertNotNull(received!!.extras!!.getParcelable<InputContentInfo>("androidx.core.view.extra.INPUT_CONTENT_INFO"))
    }

    @Test
    fun contentAViewLeavesIsNotCommitted() {
        // A bare view has no receive-content listener, so nothing takes the content and the call
        // reports false.
        assertFalse(MultiCallbackDispatcher(0, View(context)).onCommitContent(content, 0, Bundle()))
    }

    @Test
    fun givesTheExternalFilesPath() {
        // The safe call matches getExternalFilesDir, which may return null when external storage
        // is unavailable.
        assertEquals(listOf(context.getExternalFilesDir(null)?.absolutePath), handle(10, PathHost(context)))
    }

    @Test
    fun getsAValueAndSetsADouble() {
        val preferences = PrefsApi(context.getSharedPreferences("values", 0))
        // Seeds the value through MultiCallbackHandler's kind 9, then reads off its reply so that
        // the next handle reads only its own.
        MultiCallbackHandler(9, preferences).handle(arrayListOf("flutter.dark", true), host)
        host.reply()
        // Kind 11 joins prefix and key, so "flutter." plus "dark" reads the boolean stored under
        // "flutter.dark".
        assertEquals(listOf(true), handle(11, preferences, "flutter.", "dark"))
        // Kind 12 takes the full key, the double and options, and replies with null once it is
        // stored.
        assertEquals(listOf(null), handle(12, preferences, "flutter.pi", 3.25, PrefsOptions()))
        assertEquals(listOf(3.25), handle(11, preferences, "flutter.", "pi"))
    }

    @Test
    fun clearsTheInstanceManager() {
        val sink = CookieSink().apply { addInstance(1L, "instance") }
        assertEquals(listOf(null), handle(13, sink))
        // Clearing must empty all four collections, not only the identifier map.
        assertTrue(sink.identifiers.isEmpty() && sink.weakInstances.isEmpty() && sink.strongInstances.isEmpty() && sink.references.isEmpty())
    }

    @Test
    fun setsACookie() {
        val manager = CookieManager.getInstance()
        // The target is null because the manager itself arrives as the first message argument,
        // followed by the URL and the cookie.
        assertEquals(listOf(null), handle(14, null, manager, "https://a.test", "flavour=oat"))
        assertTrue(manager.getCookie("https://a.test").contains("flavour=oat"))
    }

    @Test
    fun grantsAPermission() {
        var granted: List<String>? = null
        val request = object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("https://a.test")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) {
                granted = resources.toList()
            }
            override fun deny() {}
        }
        // The request offers video and audio, but only the listed video resource may reach grant.
        assertEquals(listOf(null), handle(15, null, request, listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)))
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
    }

    @Test
    fun setsTheSecondaryFlag() {
        val client = WebChromeClientProxyApi.WebChromeClientImpl()
        assertEquals(listOf(null), handle(0, null, client, true))
        assertTrue(client.isSecondaryEnabled)
    }

    @Test
    fun storesTheToken() {
        // The token lands in the static TokenStore, so this state outlives the test instance.
        MultiCallbackDispatcher(4, FirebaseMessaging()).onSuccess(TokenResult("fresh"))
        assertEquals("fresh", TokenStore.token)
    }

    @Test
    fun passesAResultToTheFunction() {
        var passed: Any? = null
        MultiCallbackDispatcher(0, { result: Any? -> passed = result }).onSuccess("done")
        assertEquals("done", passed)
    }

    @Test
    fun marksTheCursorsRowsAsOld() {
        val database = Database()
        val cursor = MatrixCursor(arrayOf("count", "name")).apply {
            addRow(arrayOf(2, "topic"))
            addRow(arrayOf(3, "topic"))
        }
        // apply returns null and sums the count column per name, so rows of 2 and 3 for "topic"
        // give 5.
        assertNull(MultiCallbackDispatcher(0, database).apply(cursor))
        assertEquals(mapOf(("topic" to Reason.Kind.MESSAGE_TOO_OLD) to 5), Dao(database).fetch())
    }

    @Test
    fun fetchesFromTheDao() {
        val database = Database().apply { markOld(4, Reason.Kind.MESSAGE_TOO_OLD, "old") }
        // get returns what the Dao fetches: the 4 recorded for "old".
        assertEquals(mapOf(("old" to Reason.Kind.MESSAGE_TOO_OLD) to 4), MultiCallbackDispatcher(0, Dao(database)).get())
    }

    @Test
    fun sendsTheRefreshedToken() {
        MultiCallbackDispatcher(0, MessagingHost(host)).onFcmMessage("token")
        assertEquals(listOf("Messaging#onTokenRefresh", "token"), host.next())
    }

    @Test
    fun handlesTheIntent() {
        // The intent's extras become the data of the static IntentHandler.message.
        MultiCallbackDispatcher(5, Intent().putExtra("from", "sender")).onComplete(Completer<Any?>())
        assertEquals(mapOf("from" to "sender"), IntentHandler.message!!.data)
    }

    @Test
    fun answersTheResponderWithSuccessOrError() {
        val done = Completer<Any?>().apply { setResult("value") }
        val failed = Completer<Any?>().apply { setException(IllegalStateException("broken")) }
        // Two dispatchers share one Host, so the success reply is read first and the failure reply
        // second.
        MultiCallbackDispatcher(0, ResultReply(ArrayList(), host)).onComplete(done)
        MultiCallbackDispatcher(0, ResultReply(ArrayList(), host)).onComplete(failed)
        assertEquals(listOf("value"), host.reply())
        val error = host.reply() as List<*>
        // A failure answers with the exception's simple name, then its toString, then a details
        // string that starts with the cause and stack trace.
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: broken"), error.take(2))
        assertTrue((error[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: broken"))
    }
}
