/*
 * Completer puts a Play services TaskCompletionSource behind the small Task interface. A runnable
 * sets the result or the exception once. Listeners added with addListener are then called with the
 * Completer itself when the underlying task completes. The remaining interfaces declare the
 * failure, cancellation and completion callbacks.
 */
package tasks

import com.google.android.gms.tasks.TaskCompletionSource
import overlays.Failure

interface Task<T> {
    fun succeeded(): Boolean

    fun result(): T

    fun exception(): Exception?
}

/** The task that a runnable completes. */
class Completer<T> : Task<T> {
    private val source = TaskCompletionSource<T>()

    /**
     * A TaskCompletionSource completes only once; setting a result or exception a second time
     * throws IllegalStateException.
     */
    fun setResult(result: T) = source.setResult(result)

    fun setException(e: Exception) = source.setException(e)

    /** Tells [listener] when this task completes. */
    fun addListener(listener: CompletionListener) {
        // The listener receives this Completer rather than the Play services task, so it reads the
        // outcome through succeeded, result and exception.
        source.task.addOnCompleteListener { listener.onComplete(this) }
    }

    override fun succeeded() = source.task.isSuccessful

    override fun result() = source.task.result

    override fun exception() = source.task.exception
}

interface Listener {
    fun onFailure(failure: Failure)
}

interface ErrorListener {
    fun onCancelled(failure: Failure)
}

interface CompletionListener {
    fun onComplete(task: Task<*>)
}
