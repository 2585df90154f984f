/*
 * Dispatches platform and channel callbacks by the integer kind chosen at construction, casting
 * target to the type each kind requires. The handle method unpacks positional argument lists for
 * path, preference, notification, webview-instance and permission calls, and it always replies: a
 * throwable raised inside the try becomes a wrapped error value, while casts done before the try
 * propagate. The remaining overrides forward map snapshots, error events, messaging events and
 * link errors to the cast target, and each of them assumes target was built with the type that
 * callback expects.
 */
package app.pigeon.handlers

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.WebViewClient

import background.FetchTask
import channels.ErrorChannel
import clustering.ErrorSink
import dynamiclinks.LinkHandler
import events.ErrorEvent
import fcm.MessageData
import firebasecore.FirebaseResults
import firebasecore.ResultReply
import googlemaps.MapSnapshots
import messaging.MessageMapper
import messaging.MessagingHost
import notifications.NotifyApi
import notifications.NotifyHost
import overlays.Failure
import pathprovider.PathApi
import pathprovider.PathHost
import results.Wrapper
import sharedprefs.PrefsApi
import sharedprefs.PrefsErrors
import tasks.Completer

import webview.CallbackHost
import webview.CallbackProxy
import webview.CookieHost
import webview.CookieManagerProxy
import webview.CookieSink
import webview.WebChromeClientProxyApi
import webview.WebViewClientProxy
import webview.WebViewProxy

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.HashMap

class MultiCallbackHandler(
    val kind: Int,
    val target: Any?
) : events.SnapshotListener,
    maps.Messaging.MessageListener,
    channels.Channel.MessageHandler,
    tasks.ErrorListener,
    lifecycle.FcmHandler,
    maps.Messaging.LinkErrorListener {

    override fun handle(message: Any?, reply: channels.Reply) {
        when (kind) {
            3 -> {
                val list = ArrayList<Any?>()
                // Only the first argument is read, as a nullable name; any further entries are
                // ignored.
                val name = (message as ArrayList<*>)[0] as String?
                val resultReply = ResultReply(list, reply)
                val future = Completer<Any?>()
                // The fetch runs on the shared cached thread pool and completes the future later;
                // respond connects that future to the reply, so handle returns before any answer
                // is sent.
                FlutterFirebasePlugin.cachedThreadPool.execute(FetchTask(name, 3, future))
                FirebaseResults.respond(future, resultReply)
            }

            8 -> {
                val self = target as PathApi.Host
                var list = ArrayList<Any?>()
                try {
                    list.add(0, (self as PathHost).context.cacheDir.path)
                } catch (err: Throwable) {
                    list = PathApi.wrapError(err)
                }
                reply.reply(list)
            }

            9 -> {
                val self = target as PrefsErrors.Host
                var list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val key = args[0] as String?
                val value = args[1] as Boolean?
                try {
                    // A null value makes the !! throw inside the try, so it comes back as a
                    // wrapped error. commit writes synchronously and puts its boolean success
                    // result at index 0.
                    list.add(0, (self as PrefsApi).preferences.edit().putBoolean(key, value!!).commit())
                } catch (err: Throwable) {
                    list = PrefsErrors.wrapError(err)
                }
                reply.reply(list)
            }

            10 -> {
                val self = target as NotifyApi.Host
                var list = ArrayList<Any?>()
                try {
                    (self as NotifyHost).context.sendBroadcast(Intent("close action"))
                    // A successful broadcast replies with a one-element list that holds null.
                    list.add(0, null)
                } catch (err: Throwable) {
                    list = NotifyApi.wrapError(err)
                }
                reply.reply(list)
            }

            11 -> {
                val self = target as CookieSink
                val list = message as List<*>
                val id = list[0] as Long

                val result = try {
                    // checkState runs first, so any failure it raises is reported before an
                    // instance is looked up or destroyed.
                    self.checkState()
                    val instance = self.getInstance(id)
                    // Only instances that implement Destroyable are destroyed; every other
                    // instance is just dropped from the strong table.
                    if (instance is WebViewProxy.Destroyable) {
                        instance.destroy()
                    }
                    // Only the strong reference is removed here, and the other instance tables
                    // keep their entries for this id.
                    self.strongInstances.remove(id)
                    Wrapper.wrapResult(null)
                } catch (err: Throwable) {
                    Wrapper.wrapError(err)
                }
                reply.reply(result)
            }

            12 -> {
                val self = target as CookieHost
                val list = message as List<*>
                val id = list[0] as Long

                val result = try {
                    (self as CookieManagerProxy).registrar.instances
                        .addInstance(id, CookieManager.getInstance())
                    Wrapper.wrapResult(null)
                } catch (err: Throwable) {
                    Wrapper.wrapError(err)
                }
                reply.reply(result)
            }

            13 -> {
                val self = target as CallbackHost
                val list = message as List<*>
                val id = list[0] as Long

                val result = try {
                    val instances = (self as CallbackProxy).registrar.instances
                    // Registers a new callback that wraps this host under the caller's id.
                    instances.addInstance(id, CallbackProxy.Callback(self))
                    Wrapper.wrapResult(null)
                } catch (err: Throwable) {
                    Wrapper.wrapError(err)
                }
                reply.reply(result)
            }

            14 -> {
                val list = message as List<*>
                val callback = list[0] as GeolocationPermissions.Callback
                val origin = list[1] as String
                val allow = list[2] as Boolean
                val retain = list[3] as Boolean

                val result = try {
                    // Arguments are origin, allow and retain, in that order, and they are passed
                    // straight to the platform callback.
                    callback.invoke(origin, allow, retain)
                    Wrapper.wrapResult(null)
                } catch (err: Throwable) {
                    Wrapper.wrapError(err)
                }
                reply.reply(result)
            }

            15 -> {
                val list = message as List<*>
                val client = list[0] as WebChromeClientProxyApi.WebChromeClientImpl
                val state = list[1] as Boolean

                val result = try {
                    client.isPrimaryEnabled = state
                    Wrapper.wrapResult(null)
                } catch (err: Throwable) {
                    Wrapper.wrapError(err)
                }
                reply.reply(result)
            }

            else -> {
                val list = message as List<*>
                val client = list[0] as WebViewClient
                val state = list[1] as Boolean

                val result = try {
                    // FlagClient accepts the flag on any API level. ReturnClient is used only from
                    // API 24 (N); on API 23, for example, a ReturnClient falls through to the
                    // exception, which the catch turns into an error reply.
                    if (client is WebViewClientProxy.FlagClient) {
                        client.returnValueForShouldOverrideUrlLoading = state
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                            client is WebViewClientProxy.ReturnClient
                        ) {
                            client.returnValueForShouldOverrideUrlLoading = state
                        } else {
                            throw IllegalStateException("This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading.")
                        }
                    }
                    Wrapper.wrapResult(null)
                } catch (err: Throwable) {
                    Wrapper.wrapError(err)
                }
                reply.reply(result)
            }
        }
    }

    override fun onSuccess(bitmap: Bitmap?) {
        val self = target as MapSnapshots.Result
        // A null bitmap means the snapshot failed and is reported as an error with fixed code and
        // message strings.
        if (bitmap == null) {
            self.error(MapSnapshots.SnapshotError("Snapshot failure", "Unable to take snapshot", null))
        } else {
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val data = baos.toByteArray()
            // The bitmap is recycled once its bytes are copied, so it cannot be drawn or read
            // after this callback.
            bitmap.recycle()
            self.success(data)
        }
    }

    override fun onErrorEvent(e: ErrorEvent) {
        val self = target as ErrorChannel.Sink
        // The event's string form becomes the error code, and its details are passed along as the
        // error details.
        self.error(e.toString(), e.details())
    }

    override fun onFcmMessage(value: Any?) {
        val self = target as MessagingHost
        val msg = value as MessageData?
        val map = MessageMapper.toMap(msg)
        self.channel.invokeMethod("Messaging#onMessage", map, null)
    }

    override fun onLinkError(e: Exception?) {
        val self = target as LinkHandler
        val errorMap = HashMap<String, Any?>()
        errorMap["code"] = "unknown"
        // A null exception, or one without a message, still gives a map with code "unknown"; only
        // a null exception gets the fixed fallback text.
        errorMap["message"] = if (e != null) e.message else "An unknown error has occurred."
        val channel = self.channel
        if (channel != null) {
            channel.invokeMethod("FirebaseDynamicLink#onLinkError", errorMap, null)
        } else {
            // With no channel attached yet, the error is kept as pending rather than dropped; a
            // later error overwrites any earlier pending one.
            self.pendingError = errorMap
        }
    }

    override fun onCancelled(failure: Failure) {
        target as ErrorSink
    }
}
