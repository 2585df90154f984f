package c8

import android.content.Context

class x_2 {
    /** An error replied as [code, message, details]. */
    class a_2(val code: String, message: String?, val details: Any?) : RuntimeException(message)

    interface d_2

    enum class u0_2 { LEGACY, LATEST }
}

/** Replies to a renderer request: [result], or [code, message, details]. */
class o0_2(private val list: ArrayList<Any?>, private val callback: t7.a_2?) {
    fun a(error: x_2.a_2) {
        callback!!.f(arrayListOf(error.code, error.message, error.details))
    }

    fun b(result: Any?) {
        list.add(0, result)
        callback!!.f(list)
    }
}

/** Initializes the maps renderer once, replying through [c] with the renderer picked. */
class k_2(val a: Context) : x_2.d_2, n4.c_2.a_2 {
    var b = false

    override fun a(renderer: n4.c_2.b_2) {
        b = true
        c?.b(renderer.name)
        c = null
    }

    companion object {
        var c: o0_2? = null
    }
}
