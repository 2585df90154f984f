package y7

import com.google.android.gms.tasks.TaskCompletionSource
import java.util.Collections
import results.Wrapper

/** The Firebase core plugin. */
class a_2 : e_2.a_2, e_2.b_2 {
    companion object {
        /** Each app's automatic-data-collection setting, by app name. */
        val dataCollection: MutableMap<String?, Boolean?> = Collections.synchronizedMap(LinkedHashMap())

        /** Answers [reply] when the source's task completes. */
        fun b(source: TaskCompletionSource<Any?>, reply: b_2) {
            source.task.addOnCompleteListener { task ->
                if (task.isSuccessful) reply.success(task.result) else reply.error(task.exception!!)
            }
        }
    }
}

/** Replies to a message: [result], or a description of the error. */
open class b_2(private val list: ArrayList<Any?>, private val callback: t7.a_2?) {
    fun success(result: Any?) {
        list.add(0, result)
        callback!!.f(list)
    }

    fun error(error: Throwable) {
        callback!!.f(Wrapper.wrapError(error))
    }
}

class h_2(list: ArrayList<Any?>, callback: t7.a_2?) : b_2(list, callback)

class e_2 {
    interface a_2

    interface b_2
}
