package f0

import com.google.android.gms.tasks.TaskCompletionSource
import y7.FirebaseCorePlugin

/** Completes with the names of the apps known so far. */
class AppNamesTask(plugin: FirebaseCorePlugin, kind: Int, private val source: TaskCompletionSource<Any?>) : Runnable {
    override fun run() {
        try {
            // Iterating a synchronized map's keys needs the map's own lock. LinkedHashMap gives
            // the names in first-recorded order.
            source.setResult(synchronized(FirebaseCorePlugin.dataCollection) { ArrayList(FirebaseCorePlugin.dataCollection.keys) })
        } catch (e: Exception) {
            source.setException(e)
        }
    }
}
