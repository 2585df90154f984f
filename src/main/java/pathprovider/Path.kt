package pathprovider

import android.content.Context
import results.Wrapper

object PathApi {
    /**
     * Errors reply with Wrapper's three-item list.
     */
    fun wrapError(error: Throwable) = Wrapper.wrapError(error)

    interface Host
}

/** The path provider, answering from [context]'s directories. */
class PathHost(val context: Context) : PathApi.Host
