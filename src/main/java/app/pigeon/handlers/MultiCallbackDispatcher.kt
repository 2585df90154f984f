/*
 * Routes many unrelated platform callbacks through one class, choosing behaviour by the integer
 * kind given at construction and casting target to whatever type that behaviour needs. A
 * dispatcher built for one kind must only be called through the matching interface; otherwise the
 * cast throws a ClassCastException before any work is done. Channel messages arrive in handle,
 * which unpacks a positional argument list and always answers through reply. A failure thrown
 * inside each try becomes a wrapped error value rather than an exception, so the caller on the
 * channel side still gets a reply. Task, cursor and messaging callbacks forward their result
 * straight to the cast target.
 */
package app.pigeon.handlers

import android.content.ClipData
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.inputmethod.InputConnection
import android.webkit.CookieManager
import android.webkit.PermissionRequest

import com.google.firebase.messaging.FirebaseMessaging

import cloud.TokenResult
import clustering.ErrorSink
import errors.ErrorReplies
import fcm.IntentHandler
import fcm.TokenStore
import firebasecore.FirebaseCoreApi
import inputmethod.ContentInfo
import messaging.MessagingHost
import metrics.Reason
import overlays.Failure
import pathprovider.PathApi
import pathprovider.PathHost
import persistence.Dao
import persistence.Database
import results.Wrapper
import sharedprefs.PrefsApi
import sharedprefs.PrefsErrors
import sharedprefs.PrefsOptions
import sharedprefs.PrefsTarget
import tasks.Task

import webview.CookieSink
import webview.WebChromeClientProxyApi

import java.io.File
import java.util.ArrayList

class MultiCallbackDispatcher(
    val kind: Int,
    val target: Any?
) : inputmethod.ContentCallback,
    synchronization.Prefs.Listener,
    persistence.Database.Listener,
    tasks.Listener,
    tasks.CompletionListener,
    maps.Messaging.ResultListener,
    lifecycle.FcmHandler,
    channels.Channel.MessageHandler {

    /**
     * Commits content from an input method into target, which must be a View. It returns true only
     * when ContentHelper.performReceive returns null, meaning nothing was handed back as
     * unconsumed.
     */
    override fun onCommitContent(contentInfo: ContentInfo, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        var extras = opts
        // The read flag asks for permission on the content URI; from API 25 it must be requested
        // before the content is used, and a failed request rejects the commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
            (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0
        ) {
            try {
                contentInfo.impl.requestPermission()
            } catch (err: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", err)
                return false
            }
            val nativeInfo = contentInfo.impl.inputContentInfo() as Parcelable?
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", nativeInfo)
        }
        val payload = ClipData(
            contentInfo.impl.description,
            ClipData.Item(contentInfo.impl.contentUri())
        )
        // The input method is the source on both paths; API 31 and up take the platform-backed
        // builder.
        val builder: ContentPayload.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContentPayload.Api31(payload, android.view.ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            ContentPayload.Base(payload, android.view.ContentInfo.SOURCE_INPUT_METHOD)
        }
        builder.setLinkUri(contentInfo.impl.linkUri())
        builder.setExtras(extras)
        // A non-null return is content the view did not accept, and that reports the commit as not
        // handled.
        return ContentHelper.performReceive(view, builder.build()) == null
    }

    override fun handle(message: Any?, reply: channels.Reply) {
        when (kind) {
            10 -> {
                val self = target as PathApi.Host
                // The reply list has the result at index 0; on failure the whole list is replaced
                // by the wrapped error, never appended to.
                var list = ArrayList<Any?>()
                try {
                    val externalDir: File? = (self as PathHost).context.getExternalFilesDir(null)
                    // getExternalFilesDir can return null, for example when external storage is
                    // unavailable, and that sends a null path rather than an error.
                    list.add(0, externalDir?.absolutePath)
                } catch (err: Throwable) {
                    list = PathApi.wrapError(err)
                }
                reply.reply(list)
            }

            11 -> {
                val self = target as PrefsErrors.Host
                var list = ArrayList<Any?>()
                // Expects exactly two positional strings, section then key; these casts sit
                // outside the try, so a malformed message throws instead of replying.
                val args = message as ArrayList<*>
                val section = args[0] as String?
                val key = args[1] as String?
                try {
                    list.add(0, (self as PrefsApi).getValue(section, key))
                } catch (err: Throwable) {
                    list = PrefsErrors.wrapError(err)
                }
                reply.reply(list)
            }

            12 -> {
                val self = target as PrefsTarget
                // Message layout is key, value, options. The non-null casts happen before the try,
                // so a wrong type or a missing entry propagates as an exception.
                val list = message as List<*>
                val key = list[0] as String
                val value = list[1] as Double
                val opts = list[2] as PrefsOptions
                val result = try {
                    self.setDouble(key, value, opts)
                    Wrapper.wrapResult(null)
                } catch (err: Throwable) {
                    ErrorReplies.wrapError(err)
                }
                reply.reply(result)
            }

            13 -> {
                val self = target as CookieSink
                val result = try {
                    // Clears all four instance tables in this order; a failure partway leaves the
                    // later tables untouched while still replying with an error.
                    self.identifiers.clear()
                    self.weakInstances.clear()
                    self.strongInstances.clear()
                    self.references.clear()
                    Wrapper.wrapResult(null)
                } catch (err: Throwable) {
                    Wrapper.wrapError(err)
                }
                reply.reply(result)
            }

            14 -> {
                val list = message as List<*>
                val manager = list[0] as CookieManager
                val url = list[1] as String
                val header = list[2] as String
                val result = try {
                    manager.setCookie(url, header)
                    Wrapper.wrapResult(null)
                } catch (err: Throwable) {
                    Wrapper.wrapError(err)
                }
                reply.reply(result)
            }

            15 -> {
                val list = message as List<*>
                val request = list[0] as PermissionRequest
                @Suppress("UNCHECKED_CAST")
                val resources = list[1] as List<String>
                val result = try {
                    request.grant(resources.toTypedArray())
                    Wrapper.wrapResult(null)
                } catch (err: Throwable) {
                    Wrapper.wrapError(err)
                }
                reply.reply(result)
            }

            else -> {
                // Every kind not listed above ends up here and sets the secondary flag on the
                // client, so an unexpected kind is read as this message shape.
                val list = message as List<*>
                val client = list[0] as WebChromeClientProxyApi.WebChromeClientImpl
                val state = list[1] as Boolean
                val result = try {
                    client.isSecondaryEnabled = state
                    Wrapper.wrapResult(null)
                } catch (err: Throwable) {
                    Wrapper.wrapError(err)
                }
                reply.reply(result)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            4 -> {
                val self = target as FirebaseMessaging
                val tokenResult = result as TokenResult?
                if (tokenResult != null) {
                    TokenStore.store(tokenResult.token)
                    self.h()
                }
            }

            else -> {
                // Any other kind treats target as a one-argument function and passes the raw
                // result to it.
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any?) -> Any?
                callback(result)
            }
        }
    }

    override fun apply(value: Any?): Any? {
        val self = target as Database
        val cursor = value as Cursor
        // For each row, column 0 is read as an integer id and column 1 as a name, and each pair is
        // marked with MESSAGE_TOO_OLD. For an empty cursor the loop body never runs.
        while (cursor.moveToNext()) {
            val i = cursor.getInt(0)
            val name = cursor.getString(1)
            self.markOld(i, Reason.Kind.MESSAGE_TOO_OLD, name)
        }
        return null
    }

    override fun get(): Any? {
        val self = target as Dao
        return self.fetch()
    }

    override fun onFailure(failure: Failure) {
        target as ErrorSink
    }

    override fun onFcmMessage(value: Any?) {
        val self = target as MessagingHost
        val token = value as String?
        self.channel.invokeMethod("Messaging#onTokenRefresh", token, null)
    }

    override fun onComplete(task: Task<*>) {
        when (kind) {
            5 -> {
                // Kind 5 ignores the task itself and only hands target, read as a nullable Intent,
                // to the intent handler.
                IntentHandler.handleIntent(target as Intent?)
            }

            else -> {
                val self = target as FirebaseCoreApi.Responder
                // Success and failure are decided solely by task.succeeded(); the result or the
                // exception is passed on unchanged.
                if (task.succeeded()) {
                    self.success(task.result())
                } else {
                    self.error(task.exception())
                }
            }
        }
    }
}
