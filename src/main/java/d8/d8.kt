package d8

import android.content.Context
import results.Wrapper

object PathProviderApi {
    /**
     * Errors become the three-item list that Wrapper builds.
     */
    fun wrapError(error: Throwable) = Wrapper.wrapError(error)

    interface Host
}

/** The path provider, answering from [context]'s directories. */
class PathProvider(val context: Context) : PathProviderApi.Host
