/*
 * Runs Robolectric tests on MultiCallbackHandler, which picks its action from a kind number and a
 * target. Most tests send an argument list through handle and read the single reply back from the
 * Host. Other tests call its callbacks directly (onSuccess, onErrorEvent, onFcmMessage and
 * onLinkError) and read the outgoing message with next. Failures come back as reply lists whose
 * first element is the exception's simple name, not as thrown exceptions.
 */
package app

import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.WebViewClient
import app.handlers.EventRouter
import app.pigeon.handlers.MultiCallbackHandler
import dynamiclinks.LinkHandler
import events.ErrorEvent
import fcm.MessageData
import messaging.MessagingHost
import notifications.NotifyHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pathprovider.PathHost
import sharedprefs.PrefsApi
import webview.CallbackProxy
import webview.CookieManagerProxy
import webview.CookieSink
import webview.ProxyRegistrar
import webview.WebChromeClientProxyApi
import webview.WebViewClientProxy
import webview.WebViewProxy

@RunWith(RobolectricTestRunner::class)
class MultiCallbackHandlerTest {
    private val host = Host()

    private fun handle(kind: Int, target: Any?, vararg message: Any?): Any? {
        MultiCallbackHandler(kind, target).handle(arrayListOf(*message), host)
        return host.reply()
    }

    @Test
    fun fetchesTheAppSetting() {
        EventRouter(8, y7.FirebaseCorePlugin()).d(arrayListOf("fetched", false), host)
        // The reply from the EventRouter call is read off here, so that handle below reads only
        // its own.
        host.reply()
        // Kind 3 needs no target; it looks the value up by key alone and replies with it in a
        // list.
        assertEquals(listOf(false), handle(3, null, "fetched"))
    }

    @Test
    fun givesTheCachePath() {
        assertEquals(listOf(context.cacheDir.path), handle(8, PathHost(context)))
    }

    @Test
    fun putsABooleanOrRejectsNull() {
        val preferences = PrefsApi(context.getSharedPreferences("flags", 0))
        assertEquals(listOf(true), handle(9, preferences, "on", true))
        assertTrue(preferences.preferences.getBoolean("on", false))
        // A null value does not throw into the test; it comes back as an error list headed by the
        // exception name.
        assertEquals("NullPointerException", (handle(9, preferences, "on", null) as List<*>)[0])
    }

    @Test
    fun broadcastsTheCloseAction() {
        assertEquals(listOf(null), handle(10, NotifyHost(context)))
        // Robolectric's shadow of the application records sent broadcasts, so the last one must
        // carry the close action.
        assertEquals("close action", shadowOf(context as android.app.Application).broadcastIntents.last().action)
    }

    @Test
    fun removesAnInstanceAndDestroysIt() {
        var destroyed = false
        val sink = CookieSink()
        sink.addInstance(1L, object : WebViewProxy.Destroyable {
            override fun destroy() {
                destroyed = true
            }
        })
        // Removing id 1 must also call destroy on the stored object and drop its strong reference.
        assertEquals(listOf(null), handle(11, sink, 1L))
        assertTrue(destroyed)
        assertFalse(sink.strongInstances.containsKey(1L))
    }

    @Test
    fun registersTheCookieManager() {
        val registrar = ProxyRegistrar()
        // Kind 12 stores the process-wide CookieManager singleton under the identifier from the
        // message.
        assertEquals(listOf(null), handle(12, CookieManagerProxy(registrar), 5L))
        assertSame(CookieManager.getInstance(), registrar.instances.getInstance(5L))
    }

    @Test
    fun registersACallback() {
        val proxy = CallbackProxy(ProxyRegistrar())
        assertEquals(listOf(null), handle(13, proxy, 6L))
        // The registered Callback keeps the proxy that created it as its host.
        assertSame(proxy, (proxy.registrar.instances.getInstance(6L) as CallbackProxy.Callback).host)
    }

    @Test
    fun answersAGeolocationPermission() {
        // The Host itself is passed as the first message element, followed by the origin and two
        // flags, and receives the resulting invoke call.
        MultiCallbackHandler(14, null).handle(listOf(host, "https://a.test", true, false), host)
        assertEquals(listOf("invoke", "https://a.test", true, false), host.next())
        assertEquals(listOf(null), host.reply())
    }

    @Test
    fun setsThePrimaryFlag() {
        val client = WebChromeClientProxyApi.WebChromeClientImpl()
        assertEquals(listOf(null), handle(15, null, client, true))
        assertTrue(client.isPrimaryEnabled)
    }

    @Test
    fun setsTheOverrideUrlFlagOrRejectsAnotherClient() {
        val flag = WebViewClientProxy.FlagClient()
        val returning = WebViewClientProxy.ReturnClient()
        // Kind 0 accepts both flag-holding client types and sets the same override value on each.
        assertEquals(listOf(null), handle(0, null, flag, true))
        assertEquals(listOf(null), handle(0, null, returning, true))
        assertTrue(flag.returnValueForShouldOverrideUrlLoading && returning.returnValueForShouldOverrideUrlLoading)
        // A plain WebViewClient holds no such flag and is answered with an IllegalStateException
        // error list.
        assertEquals("IllegalStateException", (handle(0, null, WebViewClient(), true) as List<*>)[0])
    }

    @Test
    fun givesASnapshotAsPngOrAnError() {
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        MultiCallbackHandler(0, host).onSuccess(bitmap)
        MultiCallbackHandler(0, host).onSuccess(null)
        // A PNG stream starts with one byte and then the letters PNG, so bytes 1 to 3 show that
        // the bitmap was encoded as PNG.
        assertEquals("PNG", String((host.next()[1] as ByteArray).copyOfRange(1, 4)))
        // The bitmap is recycled once it has been encoded, so callers must not reuse it.
        assertTrue(bitmap.isRecycled)
        // A null bitmap gives an error message instead of an image.
        assertEquals(listOf("error", "Snapshot failure", "Unable to take snapshot"), host.next())
    }

    @Test
    fun sendsAnErrorEvent() {
        MultiCallbackHandler(0, host).onErrorEvent(ErrorEvent("quota", "too many"))
        assertEquals(listOf("error", "quota", "too many"), host.next())
    }

    @Test
    fun sendsAPushMessage() {
        MultiCallbackHandler(0, MessagingHost(host)).onFcmMessage(MessageData(mapOf("k" to "v")))
        // Push data is nested under a "data" key rather than sent as the top-level map.
        assertEquals(listOf("Messaging#onMessage", mapOf("data" to mapOf("k" to "v"))), host.next())
    }

    @Test
    fun sendsALinkErrorOrKeepsItPending() {
        MultiCallbackHandler(0, LinkHandler(host)).onLinkError(Exception("bad link"))
        assertEquals(listOf("FirebaseDynamicLink#onLinkError", mapOf("code" to "unknown", "message" to "bad link")),
            host.next())
        val waiting = LinkHandler(null)
        MultiCallbackHandler(0, waiting).onLinkError(null)
        // With no host the error is kept as pendingError, and a null exception falls back to a
        // default message with code "unknown".
        assertEquals(mapOf("code" to "unknown", "message" to "An unknown error has occurred."), waiting.pendingError)
    }
}
