/*
 * Routes several unrelated callback interfaces through one class. The constructor's kind picks
 * which branch of the channel handler d runs, and target holds the object that branch casts to and
 * acts on. Channel branches read positional arguments from the incoming list, call the platform or
 * plugin object, and pass a reply list, or the list built by the matching wrapError, to
 * callback.f. Each remaining override serves one interface: then turns a response bundle into a
 * string or an IOException, f reads a key-event reply, and onError, onFailure and onComplete
 * forward geolocation errors or cancel a scheduled future.
 */
package app.handlers

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient

import c6.o_2

import com.baseflow.geolocator.errors.ErrorCallback
import com.baseflow.geolocator.errors.ErrorCodes
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import g8.AssetManagerApi
import g8.AssetManagerProxy
import g8.CustomViewCallbackApi
import g8.CustomViewCallbackProxy
import g8.FlutterAssetManager
import g8.ViewApi
import g8.ViewProxy
import g8.k1
import g8.k2_2

import h7.u_2

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ScheduledFuture

import org.json.JSONException
import org.json.JSONObject

import results.Wrapper

import z1.SetDataCollectionTask

/**
 * Dispatches the callback or channel message selected by [kind] to [target].
 */
class EventRouter(
    val kind: Int,
    val target: Any?
) : ErrorCallback, OnFailureListener, e3.b_2.a_2<Any?>, Continuation<Bundle?, String?>, OnCompleteListener<Any?>, n4.a_2.g_2, t7.b_2.d_2, t7.b_2.c_2 {
    /**
     * Checks the bundle in a fixed order: a registration_id value wins, then unregistered, then
     * error. For example, a bundle holding only error=RST throws INSTANCE_ID_RESET, while error=X
     * throws IOException("X").
     */
    override fun then(task: Task<Bundle?>): String? {
        target as o_2

        // getResult rethrows an IOException raised by the task as that type, and a null bundle is
        // reported as SERVICE_NOT_AVAILABLE.
        val result = task.getResult(IOException::class.java)
            ?: throw IOException("SERVICE_NOT_AVAILABLE")

        val registrationIdValue = result.getString("registration_id")
        if (registrationIdValue != null) {
            return registrationIdValue
        }

        val unregisteredValue = result.getString("unregistered")
        if (unregisteredValue != null) {
            return unregisteredValue
        }

        val errorValue = result.getString("error")
        if ("RST" == errorValue) {
            throw IOException("INSTANCE_ID_RESET")
        } else if (errorValue != null) {
            throw IOException(errorValue)
        }

        // Reached only when the bundle has none of the three keys. The Throwable adds a stack
        // trace to the log entry before the same SERVICE_NOT_AVAILABLE failure is thrown.
        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())

        throw IOException("SERVICE_NOT_AVAILABLE")
    }

    /**
     * Each branch reads its arguments by position from event, so the sender must put them in that
     * order. callback is dereferenced with !!, so a null callback throws instead of silently
     * dropping the reply.
     */
    override fun d(event: Any?, callback: t7.a_2?) {
        when (kind) {
            8 -> {
                val api = target as y7.Messages.FirebaseAppHostApi
                val list = ArrayList<Any?>()
                val args = event as ArrayList<*>
                val name = args[0] as String?
                val enabled = args[1] as Boolean?
                val reply = y7.TaskReply(list, callback)
                api as y7.FirebaseCorePlugin
                // The work runs on the shared cached thread pool, and respond ties this completion
                // source to the reply, so the channel answers only after the task completes it.
                val completionSource = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(SetDataCollectionTask(name, enabled, completionSource, 3))
                y7.FirebaseCorePlugin.respond(completionSource, reply)
            }
            9 -> {
                val api = target as d8.PathProviderApi.Host
                var list: ArrayList<Any?> = ArrayList()
                try {
                    val context: Context = (api as d8.PathProvider).context
                    val filesDir = context.filesDir
                    // Uses filesDir when it is non-null, otherwise a files directory under the
                    // result of h8.a_2.a(context). The path string becomes the reply's single
                    // element.
                    list.add(0, (if (filesDir == null) File(h8.a_2.a(context), "files") else filesDir).path)
                } catch (e: Throwable) {
                    list = d8.PathProviderApi.wrapError(e)
                }
                callback!!.f(list)
            }
            10 -> {
                val api = target as e8.PreferencesApi.Host
                var list: ArrayList<Any?> = ArrayList()
                val args = event as ArrayList<*>
                val key = args[0] as String?
                val values = args[1] as List<String>?
                try {
                    // setStringList's return value becomes the reply's only element. Any
                    // exception, including a failed cast of target, is replaced by the wrapError
                    // list.
                    list.add(0, (api as e8.Preferences).setStringList(key, values))
                } catch (e: Throwable) {
                    list = e8.PreferencesApi.wrapError(e)
                }
                callback!!.f(list)
            }
            11 -> {
                val api = target as f8.UrlLauncherApi.Host
                var list: ArrayList<Any?> = ArrayList()
                val args = event as ArrayList<*>
                val url = args[0] as String?
                val allowCustomTab = args[1] as Boolean?
                val webViewOptions = args[2] as f8.UrlLauncherApi.WebViewOptions?
                val browserOptions = args[3] as f8.UrlLauncherApi.BrowserOptions?
                try {
                    // The launch result from openUrl becomes the reply's single element; errors are
                    // turned into an error list.
                    list.add(0, (api as f8.UrlLauncher).openUrl(url, allowCustomTab, webViewOptions, browserOptions))
                } catch (e: Throwable) {
                    list = f8.UrlLauncherApi.wrapError(e)
                }
                callback!!.f(list)
            }
            12 -> {
                val api = target as CustomViewCallbackApi
                // Only the first argument is read, and it must already be the CustomViewCallback
                // instance. The cast of api only checks its type before onCustomViewHidden runs.
                val viewCallback = (event as List<Any?>)[0] as WebChromeClient.CustomViewCallback
                val reply = try {
                    api as CustomViewCallbackProxy
                    viewCallback.onCustomViewHidden()
                    Wrapper.wrapResult(null)
                } catch (e: Throwable) {
                    Wrapper.wrapError(e)
                }
                callback!!.f(reply)
            }
            13 -> {
                val api = target as AssetManagerApi
                val args = event as List<Any?>
                val assetManager = args[0] as FlutterAssetManager
                val name = args[1] as String
                val reply = try {
                    api as AssetManagerProxy
                    // The looked-up path is wrapped as a success, and any exception from the
                    // lookup becomes a wrapped error.
                    Wrapper.wrapResult(assetManager.getAssetFilePathByName(name))
                } catch (e: Throwable) {
                    Wrapper.wrapError(e)
                }
                callback!!.f(reply)
            }
            14 -> {
                val api = target as ViewApi
                val args = event as List<Any?>
                val view = args[0] as View
                // Scroll offsets arrive as Long and are narrowed with toInt, so values outside the
                // Int range wrap around; for example, 4294967297 becomes 1.
                val x = args[1] as Long
                val y = args[2] as Long
                val reply = try {
                    api as ViewProxy
                    view.scrollBy(x.toInt(), y.toInt())
                    Wrapper.wrapResult(null)
                } catch (e: Throwable) {
                    Wrapper.wrapError(e)
                }
                callback!!.f(reply)
            }
            else -> {
                // Every kind other than 8 through 14 lands here, and the message's first element
                // is read as a Long identifier.
                val api = target as k1
                val identifier = (event as List<Any?>)[0] as Long
                val reply = try {
                    val manager = (api as k2_2).registrar.instanceManager
                    // Registers a new k2_2.b_2 built from api under the identifier from the
                    // message, replying with an empty success or a wrapped error.
                    manager.addInstance(identifier, k2_2.b_2(api))
                    Wrapper.wrapResult(null)
                } catch (e: Throwable) {
                    Wrapper.wrapError(e)
                }
                callback!!.f(reply)
            }
        }
    }

    /**
     * A null reply counts as not handled. A reply without a readable boolean handled key logs the
     * JSON error and also counts as false. The resulting flag goes to the handler reached through
     * the MessageRouter stored in target.
     */
    override fun f(reply: Any?) {
        val responseHandler = target as s7.d_2.a_2
        var handled = false
        if (reply != null) {
            handled = try {
                (reply as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                false
            }
        }
        ((responseHandler as MessageRouter).target as u_2.c_2.a_2).a(handled)
    }

    override fun a(item: p4.l_2) {
        target as r6.b_2
    }

    override fun b(): Any? {
        (target as c3.l_2).i.f()
        return null
    }

    /**
     * Sends the error code's string form as the code and its description as the message to the
     * event sink held in target.
     */
    override fun onError(errorCode: ErrorCodes) {
        val events = target as t7.d_2.a_2
        events.a(errorCode.toString(), errorCode.toDescription())
    }

    /**
     * The exception itself is not inspected. When target is null, only the log entry is written
     * and no error callback runs.
     */
    override fun onFailure(e: Exception) {
        val listener = target as ErrorCallback?
        Log.e("Geolocator", "Error trying to get last the last known GPS location")
        listener?.onError(ErrorCodes.errorWhileAcquiringPosition)
    }

    /**
     * Once the task completes in any way, the scheduled future is cancelled with false, so a run
     * that is already in progress is not interrupted.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as ScheduledFuture<*>).cancel(false)
    }
}
