package c8

import android.content.Context

class Messages {
    /** An error replied as [code, message, details]. */
    class FlutterError(val code: String, message: String?, val details: Any?) : RuntimeException(message)

    interface InitializerApi

    enum class PlatformRendererType { LEGACY, LATEST }
}

/** Replies to a renderer request: [result], or [code, message, details]. */
class RendererReply(private val list: ArrayList<Any?>, private val callback: t7.a_2?) {
    fun error(error: Messages.FlutterError) {
        // Errors go out as [code, message, details], e.g. ["Renderer already initialized",
        // "Renderer initialization called multiple times", null].
        callback!!.f(arrayListOf(error.code, error.message, error.details))
    }

    fun success(result: Any?) {
        // The result goes first, and any items already in list follow it.
        list.add(0, result)
        callback!!.f(list)
    }
}

/** Initializes the maps renderer once, replying through [pendingReply] with the renderer picked. */
class MapsInitializer(val context: Context) : Messages.InitializerApi, n4.c_2.a_2 {
    var initialized = false

    override fun a(renderer: n4.c_2.b_2) {
        initialized = true
        // The reply is the renderer constant's name, e.g. "LEGACY".
        pendingReply?.success(renderer.name)
        // pendingReply is shared by every instance. Clearing it keeps a later callback from
        // replying a second time.
        pendingReply = null
    }

    companion object {
        var pendingReply: RendererReply? = null
    }
}
