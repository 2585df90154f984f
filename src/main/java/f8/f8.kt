package f8

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import results.Wrapper

object UrlLauncherApi {
    /**
     * Errors, NoActivityException included, reply with the exception's simple class name first.
     */
    fun wrapError(error: Throwable) = Wrapper.wrapError(error)

    /** No activity is attached to start a URL from. */
    class NoActivityException : RuntimeException("No activity is available to launch the URL")

    interface Host

    class WebViewOptions

    class BrowserOptions
}

/** The URL launcher, starting URLs from [activity]. */
class UrlLauncher(val activity: Activity?) : UrlLauncherApi.Host {
    /** Opens [url]; false when no activity takes it. */
    fun openUrl(
        url: String?,
        allowCustomTab: Boolean?,
        webViewOptions: UrlLauncherApi.WebViewOptions?,
        browserOptions: UrlLauncherApi.BrowserOptions?
    ): Boolean {
        // This is checked before the try, so a missing activity gives an error reply, not false.
        if (activity == null) throw UrlLauncherApi.NoActivityException()
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    companion object {
        /** The headers as a Bundle of strings. */
        fun headersBundle(headers: Map<String, String>?): Bundle {
            val bundle = Bundle()
            // A null map gives an empty Bundle. Each value is stored as a string under its header
            // name.
            headers?.forEach { (name, value) -> bundle.putString(name, value) }
            return bundle
        }
    }
}
