package f8

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import results.Wrapper

object a_2 {
    fun a(error: Throwable) = Wrapper.wrapError(error)

    /** No activity is attached to start a URL from. */
    class b_2 : RuntimeException("No activity is available to launch the URL")

    interface d_2

    class e_2

    class a_3
}

/** The URL launcher, starting URLs from [c]. */
class b_2(val c: Activity?) : a_2.d_2 {
    /** Opens [url]; false when no activity takes it. */
    fun c(url: String?, allowCustomTab: Boolean?, webViewOptions: a_2.e_2?, browserOptions: a_2.a_3?): Boolean {
        if (c == null) throw a_2.b_2()
        return try {
            c.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    companion object {
        /** The headers as a Bundle of strings. */
        fun b(headers: Map<String, String>?): Bundle {
            val bundle = Bundle()
            headers?.forEach { (name, value) -> bundle.putString(name, value) }
            return bundle
        }
    }
}
