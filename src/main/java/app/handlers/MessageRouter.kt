/*
 * Works the same way as EventRouter: kind selects a branch of the channel handler d, and target
 * supplies the object that branch casts to. Arguments are read by position from the incoming
 * message, and results or wrapped errors go back through callback.f. Branches start a Firebase
 * core task, set up the maps renderer once, return the cache path, store a string list in shared
 * preferences, open a URL with headers, list assets, answer an HTTP auth request, scroll a view
 * and delete web storage. The other overrides forward locations to an event sink or a
 * PositionChangedCallback, chain a topic task, and walk a collection in b.
 */
package app.handlers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.provider.Browser
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebStorage

import c3.n_2

import c6.g0_2
import c6.j0_2

import c8.RendererReply

import com.baseflow.geolocator.location.LocationMapper
import com.baseflow.geolocator.location.PositionChangedCallback
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.TaskCompletionSource

import g8.AssetManagerApi
import g8.AssetManagerProxy
import g8.FlutterAssetManager
import g8.HttpAuthHandlerApi
import g8.HttpAuthHandlerProxy
import g8.ViewApi
import g8.ViewProxy
import g8.WebStorageApi
import g8.WebStorageProxy

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.io.IOException
import java.util.ArrayList
import java.util.Arrays

import results.Wrapper

import u4.x_2

import w2.s_2

/**
 * Dispatches the callback or channel message selected by [kind] to [target].
 */
class MessageRouter(
    val kind: Int,
    val target: Any?
) : PositionChangedCallback, OnSuccessListener<Location?>, e3.b_2.a_2<Any?>, SuccessContinuation<j0_2, Void?>, s7.d_2.a_2, t7.b_2.c_2 {
    /**
     * The task from subscriber.e is captured before subscriber.f is called, and that same task is
     * returned as the continuation's result.
     */
    override fun then(subscriber: j0_2): x_2<Void?> {
        val topic = target as String?
        val task = subscriber.e(g0_2("S", topic))
        subscriber.f()
        return task
    }

    override fun d(message: Any?, callback: t7.a_2?) {
        when (kind) {
            6 -> {
                val api = target as y7.Messages.FirebaseCoreHostApi
                val list = ArrayList<Any?>()
                val reply = y7.AppListReply(list, callback)
                val plugin = api as y7.FirebaseCorePlugin
                // The task runs on the shared cached thread pool, and respond ties its completion
                // source to the reply so the channel answers when the task completes it.
                val completionSource = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(f0.AppNamesTask(plugin, 5, completionSource))
                y7.FirebaseCorePlugin.respond(completionSource, reply)
            }
            7 -> {
                val api = target as c8.Messages.InitializerApi
                val list = ArrayList<Any?>()
                val rendererType = (message as ArrayList<*>)[0] as c8.Messages.PlatformRendererType?
                val result = RendererReply(list, callback)
                val initializer = api as c8.MapsInitializer
                var renderer = 1
                // Setup proceeds only once. A call made after initialization, or while a reply is
                // already pending, gets the Renderer already initialized error instead. Storing
                // pendingReply before starting marks the request as in flight, so a second caller
                // is rejected.
                if (!initializer.initialized && c8.MapsInitializer.pendingReply == null) {
                    c8.MapsInitializer.pendingReply = result
                    // first constant keeps 1, the second maps to 2, anything else or none to 0
                    if (rendererType != null) {
                        val ordinal = rendererType.ordinal
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                renderer = 2
                            } else {
                                renderer = 0
                            }
                        }
                    } else {
                        renderer = 0
                    }
                    // The chosen renderer value, from 0 to 2, is passed together with the
                    // initializer's context and the initializer itself.
                    n4.c_2.a(initializer.context, renderer, initializer)
                } else {
                    result.error(c8.Messages.FlutterError("Renderer already initialized",
                        "Renderer initialization called multiple times", null))
                }
            }
            8 -> {
                val api = target as d8.PathProviderApi.Host
                var list: ArrayList<Any?> = ArrayList()
                try {
                    // Any failure, including a cast failure, is turned into an error list by
                    // d8.PathProviderApi.wrapError instead of escaping to the channel.
                    list.add(0, (api as d8.PathProvider).context.cacheDir.path)
                } catch (e: Throwable) {
                    list = d8.PathProviderApi.wrapError(e)
                }
                callback!!.f(list)
            }
            9 -> {
                val api = target as e8.PreferencesApi.Host
                var list: ArrayList<Any?> = ArrayList()
                val args = message as ArrayList<*>
                val key = args[0] as String?
                val values = args[1] as List<String>?
                try {
                    val preferences = api as e8.Preferences
                    // Stores the whole list as one string made of a fixed prefix followed by
                    // listEncoder's output. commit's boolean becomes the reply's single element.
                    list.add(0,
                        preferences.sharedPreferences.edit()
                            .putString(key, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + preferences.listEncoder.encode(values)).commit())
                } catch (e: Throwable) {
                    list = e8.PreferencesApi.wrapError(e)
                }
                callback!!.f(list)
            }
            10 -> {
                val api = target as f8.UrlLauncherApi.Host
                var list: ArrayList<Any?> = ArrayList()
                val args = message as ArrayList<*>
                val url = args[0] as String?
                val headers = args[1] as Map<String, String>?
                try {
                    val launcher = api as f8.UrlLauncher
                    // Without an activity, the call fails with NoActivityException, which the
                    // outer catch turns into an error list.
                    if (launcher.activity == null) {
                        throw f8.UrlLauncherApi.NoActivityException()
                    }
                    // The headers map is turned into a Bundle by headersBundle and attached as
                    // Browser.EXTRA_HEADERS on a view intent for the parsed URL.
                    val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                        .putExtra(Browser.EXTRA_HEADERS, f8.UrlLauncher.headersBundle(headers))
                    // When no activity can handle the intent, the reply is false rather than an
                    // error. Other exceptions from startActivity reach the outer catch.
                    val launched = try {
                        launcher.activity.startActivity(intent)
                        true
                    } catch (e: ActivityNotFoundException) {
                        false
                    }
                    list.add(0, launched)
                } catch (e: Throwable) {
                    list = f8.UrlLauncherApi.wrapError(e)
                }
                callback!!.f(list)
            }
            11 -> {
                val api = target as AssetManagerApi
                val args = message as List<Any?>
                val assetManager = args[0] as FlutterAssetManager
                val path = args[1] as String
                val reply = try {
                    api as AssetManagerProxy
                    val assets: List<String> = try {
                        // A null result from list becomes an empty list. An IOException is
                        // rethrown as a RuntimeException that carries only its message, so the
                        // outer catch wraps it as an error.
                        val names = assetManager.assetManager.list(path)
                        if (names == null) ArrayList() else Arrays.asList(*names)
                    } catch (e: IOException) {
                        throw RuntimeException(e.message)
                    }
                    Wrapper.wrapResult(assets)
                } catch (e: Throwable) {
                    Wrapper.wrapError(e)
                }
                callback!!.f(reply)
            }
            12 -> {
                val api = target as HttpAuthHandlerApi
                val args = message as List<Any?>
                val handler = args[0] as HttpAuthHandler
                val username = args[1] as String
                val password = args[2] as String
                val reply = try {
                    api as HttpAuthHandlerProxy
                    // The username and password are passed unchanged to proceed, and a success
                    // reply carries no value.
                    handler.proceed(username, password)
                    Wrapper.wrapResult(null)
                } catch (e: Throwable) {
                    Wrapper.wrapError(e)
                }
                callback!!.f(reply)
            }
            13 -> {
                val api = target as ViewApi
                val args = message as List<Any?>
                val view = args[0] as View
                val x = args[1] as Long
                val y = args[2] as Long
                val reply = try {
                    api as ViewProxy
                    // scrollTo sets an absolute scroll position, unlike the relative scrollBy used
                    // elsewhere. The Long coordinates are narrowed with toInt, so out-of-range
                    // values wrap.
                    view.scrollTo(x.toInt(), y.toInt())
                    Wrapper.wrapResult(null)
                } catch (e: Throwable) {
                    Wrapper.wrapError(e)
                }
                callback!!.f(reply)
            }
            else -> {
                // Every kind other than 6 through 13 lands here, and the first message element
                // must be the WebStorage instance whose data is deleted.
                val api = target as WebStorageApi
                val storage = (message as List<Any?>)[0] as WebStorage
                val reply = try {
                    api as WebStorageProxy
                    storage.deleteAllData()
                    Wrapper.wrapResult(null)
                } catch (e: Throwable) {
                    Wrapper.wrapError(e)
                }
                callback!!.f(reply)
            }
        }
    }

    /**
     * The location, possibly null, is converted by LocationMapper.toHashMap and sent as a success
     * event on the sink held in target.
     */
    override fun onPositionChanged(location: Location?) {
        val events = target as t7.d_2.a_2
        events.success(LocationMapper.toHashMap(location))
    }

    /**
     * Passes each element returned by initializer.b.r(), in iteration order, to initializer.c.b
     * together with 1. An empty collection makes no calls, and the result is always null.
     */
    override fun b(): Any? {
        val initializer = target as n_2
        for (context: s_2 in initializer.b.r()) {
            initializer.c.b(context, 1)
        }
        return null
    }

    /**
     * Forwards the fetched location, even when it is null, to the PositionChangedCallback held in
     * target.
     */
    override fun onSuccess(location: Location?) {
        (target as PositionChangedCallback).onPositionChanged(location)
    }
}
