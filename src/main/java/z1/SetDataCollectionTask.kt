/*
 * Stores the enabled flag for the app name in the plugin's shared synchronized map, then completes
 * the source with null. If an exception is thrown along the way, the source completes with that
 * exception instead.
 */
package z1

import com.google.android.gms.tasks.TaskCompletionSource
import y7.FirebaseCorePlugin

/** Records an app's data-collection setting, then completes with null. */
class SetDataCollectionTask(
    private val name: String?,
    private val enabled: Boolean?,
    private val source: TaskCompletionSource<Any?>,
    kind: Int
) : Runnable {
    override fun run() {
        try {
            // A null name or a null flag is stored as it is, because the synchronized
            // LinkedHashMap accepts null keys and values.
            FirebaseCorePlugin.dataCollection[name] = enabled
            source.setResult(null)
        } catch (e: Exception) {
            source.setException(e)
        }
    }
}
