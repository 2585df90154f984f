package notifications

import android.content.Context
import results.Wrapper

object NotifyApi {
    /**
     * Errors reply with the same three-item list as the other APIs.
     */
    fun wrapError(error: Throwable) = Wrapper.wrapError(error)

    interface Host
}

/** The notifications plugin, broadcasting from [context]. */
class NotifyHost(val context: Context) : NotifyApi.Host
