package results

import android.util.Log

/** Builds the replies sent back over a channel: [result], or a description of the error. */
object Wrapper {
    fun wrapResult(result: Any?): ArrayList<Any?> = arrayListOf(result)

    /**
     * Always three items: the simple class name, toString(), then the cause and stack trace. A
     * missing cause prints as "null".
     */
    fun wrapError(error: Throwable): ArrayList<Any?> = arrayListOf(
        error.javaClass.simpleName,
        error.toString(),
        "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
}
