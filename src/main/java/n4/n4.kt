package n4

import android.content.Context

class a_2 {
    interface g_2 {
        fun a(item: p4.l_2)
    }
}

/** Plain stand-in for the maps SDK's renderer initializer, which is not rebuilt here. */
object c_2 {
    /**
     * MapsInitializer replies with these constant names, so renaming one changes the reply.
     */
    enum class b_2 { LEGACY, LATEST }

    interface a_2 {
        fun a(renderer: b_2)
    }

    /** Reports the renderer picked: 1 is the legacy one, 2 and 0 (no preference) the newest. */
    fun a(context: Context, renderer: Int, callback: a_2) {
        // Any value but 1, negatives included, gives LATEST.
        callback.a(if (renderer == 1) b_2.LEGACY else b_2.LATEST)
    }
}
