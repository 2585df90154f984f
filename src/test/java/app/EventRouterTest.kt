/*
 * Tests EventRouter, built from an integer and a target object, against the recording Host. Each
 * case passes arguments and the Host, then reads what the Host recorded to check replies and the
 * effects on preferences, activities, views, instance managers and listeners. The response and
 * failure helpers drive the then call with a task whose Bundle carries the given entries.
 */
package app

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.handlers.EventRouter
import app.handlers.MessageRouter
import com.baseflow.geolocator.errors.ErrorCallback
import com.baseflow.geolocator.errors.ErrorCodes
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventRouterTest {
    private val host = Host()

    private fun response(vararg entries: Pair<String, String>?): String? {
        // With no entries the bundle is null, so the empty-response case hands a null result
        // rather than an empty Bundle.
        val bundle = if (entries.isEmpty()) null else Bundle().apply { entries.forEach { putString(it!!.first, it.second) } }
        // The source is completed before then runs, so the task passed in has already succeeded.
        val source = TaskCompletionSource<Bundle?>().apply { setResult(bundle) }
        return EventRouter(0, c6.o_2()).then(source.task)
    }

    private fun failure(vararg entries: Pair<String, String>): String? =
        try {
            // An IOException becomes its message; any other exception still fails the test.
            response(*entries)
        } catch (e: IOException) {
            e.message
        }

    @Test
    fun thenTurnsTheResponseIntoAToken() {
        // A registration_id must win even when an error entry is present, and an unregistered
        // entry must give its own value.
        assertEquals("token", response("registration_id" to "token", "error" to "RST"))
        assertEquals("gone", response("unregistered" to "gone"))
    }

    @Test
    fun thenFailsWithTheErrorTheResponseNames() {
        // The expected codes: RST maps to INSTANCE_ID_RESET, any other error passes through
        // unchanged, and a bundle with no known key, or a null bundle, gives
        // SERVICE_NOT_AVAILABLE.
        assertEquals("INSTANCE_ID_RESET", failure("error" to "RST"))
        assertEquals("TOO_MANY", failure("error" to "TOO_MANY"))
        assertEquals("SERVICE_NOT_AVAILABLE", failure("other" to "x"))
        assertEquals("SERVICE_NOT_AVAILABLE", failure())
    }

    @Test
    fun setsAnAppsDataCollection() {
        // Id 8 must store true for "collecting" and reply [null]; the map is a static companion
        // field, so the value stays for later tests in the same process.
        EventRouter(8, y7.FirebaseCorePlugin()).d(arrayListOf("collecting", true), host)
        assertEquals(listOf(null), host.reply())
        assertEquals(true, y7.FirebaseCorePlugin.dataCollection["collecting"])
    }

    @Test
    fun givesTheSupportPath() {
        // Id 9 must reply with the files directory path, while MessageRouterTest checks the cache
        // path for its id 8.
        EventRouter(9, d8.PathProvider(context)).d(null, host)
        assertEquals(listOf(context.filesDir.path), host.reply())
    }

    @Test
    fun storesAListAsMessageRouterDoes() {
        val preferences = e8.Preferences(context.getSharedPreferences("lists", 0), e8.ListEncoder())
        EventRouter(10, preferences).d(arrayListOf("one", listOf("a", "b")), host)
        MessageRouter(9, preferences).d(arrayListOf("two", listOf("a", "b")), host)
        // Two replies are read in call order, and each must be [true].
        assertEquals(listOf(listOf(true), listOf(true)), List(2) { host.reply() })
        // Both routers must write the same string for the same list, so they encode lists the same
        // way.
        assertEquals(preferences.sharedPreferences.getString("two", null), preferences.sharedPreferences.getString("one", null))
    }

    private fun openInApp(activity: Activity?): Any? {
        // The arguments follow openUrl's order: URL, allowCustomTab, web view options, then
        // browser options.
        EventRouter(11, f8.UrlLauncher(activity)).d(arrayListOf("https://example.test/a", true, f8.UrlLauncherApi.WebViewOptions(), f8.UrlLauncherApi.BrowserOptions()), host)
        return host.reply()
    }

    @Test
    fun opensAUrlInTheApp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(listOf(true), openInApp(activity))
        assertEquals("https://example.test/a", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun openingAUrlFailsWithoutAnActivityOrAHandler() {
        // Without an activity the reply is Wrapper's error list, whose first item is the
        // exception's simple class name.
        assertEquals("NoActivityException", (openInApp(null) as List<*>)[0])
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for intents
        // that no activity resolves, so the launch must reply [false].
        shadowOf(context as android.app.Application).checkActivities(true)
        assertEquals(listOf(false), openInApp(Robolectric.buildActivity(Activity::class.java).setup().get()))
    }

    @Test
    fun hidesTheCustomView() {
        EventRouter(12, g8.CustomViewCallbackProxy()).d(listOf(host), host)
        // The callback is invoked before the reply, so the Host records "hidden" first.
        assertEquals(listOf("hidden"), host.next())
        assertEquals(listOf(null), host.reply())
    }

    @Test
    fun givesAnAssetsPath() {
        EventRouter(13, g8.AssetManagerProxy()).d(listOf(g8.FlutterAssetManager(context.assets), "logo.png"), host)
        // The path is built from the name alone, so the asset does not need to exist.
        assertEquals(listOf("flutter_assets/logo.png"), host.reply())
    }

    @Test
    fun scrollsByAnOffset() {
        val view = View(context).apply { scrollTo(1, 2) }
        EventRouter(14, g8.ViewProxy()).d(listOf(view, 5L, 7L), host)
        assertEquals(listOf(null), host.reply())
        // Scrolling by (5, 7) from (1, 2) must land at (6, 9), whereas MessageRouter's id 13 with
        // the same arguments scrolls to (5, 7).
        assertEquals(6 to 9, view.scrollX to view.scrollY)
    }

    @Test
    fun createsAnInstanceAndRegistersIt() {
        val manager = webview.CookieSink()
        val api = g8.k2_2(g8.Registrar(manager))
        EventRouter(0, api).d(listOf(42L), host)
        assertEquals(listOf(null), host.reply())
        // The object stored under 42 must be a b_2 whose api is the same object the router was
        // built with.
        assertSame(api, (manager.getInstance(42L) as g8.k2_2.b_2).api)
    }

    @Test
    fun tellsWhetherTheKeyEventWasHandled() {
        val router = EventRouter(0, MessageRouter(0, host))
        // A true "handled" value must be reported as true; a null object and a non-boolean value
        // must each be reported as false.
        router.f(JSONObject("{\"handled\":true}"))
        router.f(null)
        router.f(JSONObject("{\"handled\":\"maybe\"}"))
        assertEquals(listOf(listOf("handled", true), listOf("handled", false), listOf("handled", false)),
            List(3) { host.next() })
    }

    @Test
    fun emptiesTheStore() {
        val store = c3.m_2(mutableListOf(w2.s_2()))
        // The b call must return null and leave the store's context list empty.
        assertNull(EventRouter(0, c3.l_2(store)).b())
        assertTrue(store.r().isEmpty())
    }

    @Test
    fun sendsAnErrorToTheSink() {
        EventRouter(0, host).onError(ErrorCodes.errorWhileAcquiringPosition)
        val code = ErrorCodes.errorWhileAcquiringPosition
        // The error must arrive as ["error", code name, description], the shape the Host records
        // for the sink's error.
        assertEquals(listOf("error", code.name, code.toDescription()), host.next())
    }

    @Test
    fun aFailureCallsTheListenerOrIsOnlyLogged() {
        var told: ErrorCodes? = null
        // With a callback, a failure must report errorWhileAcquiringPosition; with null, the call
        // must return without throwing.
        EventRouter(0, ErrorCallback { told = it }).onFailure(Exception("no fix"))
        assertEquals(ErrorCodes.errorWhileAcquiringPosition, told)
        EventRouter(0, null).onFailure(Exception("no fix"))
    }

    @Test
    fun completionCancelsTheTimeout() {
        // The one-hour delay keeps the future pending, so the test can observe the completion
        // cancelling it.
        val timeout: ScheduledFuture<*> = Executors.newSingleThreadScheduledExecutor().schedule({}, 1, TimeUnit.HOURS)
        // The task passed in is never completed, so cancellation is expected whatever the task's
        // state.
        EventRouter(0, timeout).onComplete(TaskCompletionSource<Any?>().task)
        assertTrue(timeout.isCancelled)
    }
}
