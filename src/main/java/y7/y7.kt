package y7

import com.google.android.gms.tasks.TaskCompletionSource
import java.util.Collections
import results.Wrapper

/** The Firebase core plugin. */
class FirebaseCorePlugin : Messages.FirebaseAppHostApi, Messages.FirebaseCoreHostApi {
    companion object {
        /** Each app's automatic-data-collection setting, by app name. */
        val dataCollection: MutableMap<String?, Boolean?> = Collections.synchronizedMap(LinkedHashMap())

        /** Answers [reply] when the source's task completes. */
        fun respond(source: TaskCompletionSource<Any?>, reply: TaskReply) {
            // This answers once, when the task completes, with either success or error, never
            // both.
            source.task.addOnCompleteListener { task ->
                if (task.isSuccessful) reply.success(task.result) else reply.error(task.exception!!)
            }
        }
    }
}

/** Replies to a message: [result], or a description of the error. */
open class TaskReply(private val list: ArrayList<Any?>, private val callback: t7.a_2?) {
    fun success(result: Any?) {
        // The result goes first, then whatever list already held.
        list.add(0, result)
        callback!!.f(list)
    }

    fun error(error: Throwable) {
        // error is sent as Wrapper's three-item list.
        callback!!.f(Wrapper.wrapError(error))
    }
}

class AppListReply(list: ArrayList<Any?>, callback: t7.a_2?) : TaskReply(list, callback)

class Messages {
    interface FirebaseAppHostApi

    interface FirebaseCoreHostApi
}
