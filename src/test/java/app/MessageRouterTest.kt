/*
 * Tests MessageRouter, built from an integer and a target, against the recording Host. The cases
 * cover topic subscription, listing apps, one-time renderer initialization, the cache path, string
 * lists, URL launching with headers, assets, HTTP auth, scrolling, web storage, positions, context
 * scheduling and forwarded locations. Each case passes arguments, then reads back the Host's
 * recorded replies or checks the target's state.
 */
package app

import android.app.Activity
import android.location.Location
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebStorage
import app.handlers.EventRouter
import app.handlers.MessageRouter
import com.baseflow.geolocator.location.PositionChangedCallback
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
class MessageRouterTest {
    private val host = Host()

    /**
     * Fixed coordinates let the position test compare the latitude 52.5 exactly.
     */
    private val location = Location("gps").apply {
        latitude = 52.5
        longitude = 13.4
    }

    @Test
    fun subscribesToATopic() {
        val subscriber = c6.j0_2()
        // then must return a task that has already succeeded, and the topic must then be in the
        // subscriber's set.
        val task = MessageRouter(0, "news").then(subscriber)
        assertTrue(task.isSuccessful)
        assertEquals(setOf("news"), subscriber.subscribed)
    }

    @Test
    fun listsTheApps() {
        // An app is first recorded through EventRouter's id 8; its reply is read and dropped so
        // that the next reply is the app list.
        EventRouter(8, y7.FirebaseCorePlugin()).d(arrayListOf("listed", false), host)
        host.reply()
        MessageRouter(6, y7.FirebaseCorePlugin()).d(null, host)
        // The reply's first item is the list of names; contains is used because the shared static
        // map may hold apps from other tests.
        assertTrue(((host.reply() as List<*>)[0] as List<*>).contains("listed"))
    }

    private fun initialize(initializer: c8.MapsInitializer, type: c8.Messages.PlatformRendererType?): Any? {
        MessageRouter(7, initializer).d(arrayListOf(type), host)
        return host.reply()
    }

    @Test
    fun initializesTheRendererOnce() {
        val initializer = c8.MapsInitializer(context)
        assertEquals(listOf("LEGACY"), initialize(initializer, c8.Messages.PlatformRendererType.LEGACY))
        // A second call on the same initializer must reply with the error triple instead of a
        // renderer name.
        assertEquals(listOf("Renderer already initialized", "Renderer initialization called multiple times", null),
            initialize(initializer, c8.Messages.PlatformRendererType.LEGACY))
    }

    @Test
    fun noRendererTypeGivesTheNewest() {
        // A null type must pick LATEST, as c_2.a does for any value other than 1.
        assertEquals(listOf("LATEST"), initialize(c8.MapsInitializer(context), null))
    }

    @Test
    fun givesTheCachePath() {
        MessageRouter(8, d8.PathProvider(context)).d(null, host)
        assertEquals(listOf(context.cacheDir.path), host.reply())
    }

    @Test
    fun storesAStringList() {
        val preferences = e8.Preferences(context.getSharedPreferences("lists", 0), e8.ListEncoder())
        MessageRouter(9, preferences).d(arrayListOf("names", listOf("a", "b,c")), host)
        assertEquals(listOf(true), host.reply())
        // Only the end of the stored string is checked: it is the JSON array, whose quoting keeps
        // the comma inside "b,c".
        assertTrue(preferences.sharedPreferences.getString("names", "")!!.endsWith("[\"a\",\"b,c\"]"))
    }

    private fun launch(activity: Activity?): Any? {
        MessageRouter(10, f8.UrlLauncher(activity)).d(arrayListOf("https://example.test/b", mapOf("Auth" to "x")), host)
        return host.reply()
    }

    @Test
    fun launchesAUrlWithHeaders() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(listOf(true), launch(activity))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("https://example.test/b", intent.dataString)
        // The headers must arrive as a Bundle extra under the browser headers key, one string per
        // header as headersBundle builds it.
        assertEquals("x", intent.getBundleExtra("com.android.browser.headers")!!.getString("Auth"))
    }

    @Test
    fun launchingWithoutAnActivityIsAnError() {
        assertEquals("NoActivityException", (launch(null) as List<*>)[0])
    }

    @Test
    fun listsAssets() {
        val assets = g8.FlutterAssetManager(context.assets)
        MessageRouter(11, g8.AssetManagerProxy()).d(listOf(assets, "images"), host)
        MessageRouter(11, g8.AssetManagerProxy()).d(listOf(assets, "none"), host)
        // Replies come in call order: first the images listing, then an empty list for a folder
        // that does not exist.
        assertEquals(listOf(context.assets.list("images")!!.toList()), host.reply())
        assertEquals(listOf(emptyList<String>()), host.reply())
    }

    @Test
    fun proceedsWithHttpAuth() {
        var given: Pair<String, String>? = null
        val handler = object : HttpAuthHandler() {
            override fun proceed(username: String, password: String) {
                given = username to password
            }
        }
        MessageRouter(12, g8.HttpAuthHandlerProxy()).d(listOf(handler, "user", "secret"), host)
        assertEquals(listOf(null), host.reply())
        // The override captures the credentials instead of answering a real auth request.
        assertEquals("user" to "secret", given)
    }

    @Test
    fun scrollsToAPosition() {
        val view = View(context).apply { scrollTo(1, 2) }
        MessageRouter(13, g8.ViewProxy()).d(listOf(view, 5L, 7L), host)
        assertEquals(listOf(null), host.reply())
        // Here the same arguments must scroll to the absolute position, unlike EventRouter's id
        // 14.
        assertEquals(5 to 7, view.scrollX to view.scrollY)
    }

    @Test
    fun deletesWebStorage() {
        var deleted = false
        val storage = object : WebStorage() {
            override fun deleteAllData() {
                deleted = true
            }
        }
        MessageRouter(0, g8.WebStorageProxy()).d(listOf(storage), host)
        assertEquals(listOf(null), host.reply())
        assertTrue(deleted)
    }

    @Test
    fun sendsAPositionToTheEvents() {
        MessageRouter(0, host).onPositionChanged(location)
        val event = host.next()
        assertEquals("success", event[0])
        // The event must be a success whose map carries the location's latitude.
        assertEquals(52.5, (event[1] as Map<*, *>)["latitude"])
    }

    @Test
    fun schedulesEveryContextWithTheFirstAttempt() {
        val contexts = listOf(w2.s_2(), w2.s_2())
        val scheduler = c3.o_2()
        assertNull(MessageRouter(0, c3.n_2(c3.m_2(contexts.toMutableList()), scheduler)).b())
        // Every context must be scheduled with attempt 1, and b must return null.
        assertEquals(contexts.associateWith { 1 }, scheduler.attempts)
    }

    @Test
    fun forwardsTheLastKnownLocation() {
        var forwarded: Location? = null
        MessageRouter(0, PositionChangedCallback { forwarded = it }).onSuccess(location)
        // assertSame requires the very same Location object to be forwarded, not an equal one.
        assertSame(location, forwarded)
    }
}
