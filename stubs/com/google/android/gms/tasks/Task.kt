// Stand-in for Google Play services' tasks library, which no reachable registry serves: a result
// that completes once and then tells its listeners. Only the members this project calls.
package com.google.android.gms.tasks

open class Task<T> {
    private var done = false
    private var value: T? = null
    private var error: Exception? = null
    private val listeners = ArrayList<OnCompleteListener<T>>()

    val isSuccessful: Boolean get() = synchronized(this) { done && error == null }
    val exception: Exception? get() = synchronized(this) { error }
    val result: T get() = getResult(Exception::class.java)

    /** The result; a failure of [type] is thrown as it is, any other wrapped. */
    @Suppress("UNCHECKED_CAST")
    fun <X : Throwable> getResult(type: Class<X>): T {
        val failure = synchronized(this) {
            check(done) { "Task is not yet complete" }
            error
        }
        if (failure != null) throw if (type.isInstance(failure)) type.cast(failure) else RuntimeException(failure)
        return value as T
    }

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        // Listeners run on the calling thread here, unlike Play services, which calls them on the
        // main thread.
        if (synchronized(this) { if (!done) listeners.add(listener); done }) listener.onComplete(this)
        return this
    }

    internal fun complete(result: T?, failure: Exception?) {
        val waiting = synchronized(this) {
            check(!done) { "Task is already complete" }
            done = true
            value = result
            error = failure
            ArrayList(listeners).also { listeners.clear() }
        }
        waiting.forEach { it.onComplete(this) }
    }
}

class TaskCompletionSource<T> {
    val task = Task<T>()

    fun setResult(result: T) = task.complete(result, null)

    fun setException(e: Exception) = task.complete(null, e)
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface Continuation<T, R> {
    fun then(task: Task<T>): R
}

fun interface SuccessContinuation<T, R> {
    fun then(result: T): Task<R>
}
