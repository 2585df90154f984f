package f0

import com.google.android.gms.tasks.TaskCompletionSource

/** Completes with the names of the apps known so far. */
class i_2(plugin: y7.a_2, kind: Int, private val source: TaskCompletionSource<Any?>) : Runnable {
    override fun run() {
        try {
            source.setResult(synchronized(y7.a_2.dataCollection) { ArrayList(y7.a_2.dataCollection.keys) })
        } catch (e: Exception) {
            source.setException(e)
        }
    }
}
