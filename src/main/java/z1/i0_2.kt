package z1

import com.google.android.gms.tasks.TaskCompletionSource

/** Records an app's data-collection setting, then completes with null. */
class i0_2(
    private val name: String?,
    private val enabled: Boolean?,
    private val source: TaskCompletionSource<Any?>,
    kind: Int
) : Runnable {
    override fun run() {
        try {
            y7.a_2.dataCollection[name] = enabled
            source.setResult(null)
        } catch (e: Exception) {
            source.setException(e)
        }
    }
}
