package h8

import android.content.Context

object a_2 {
    /** The app's data directory. */
    fun a(context: Context): String = context.applicationInfo.dataDir
}
