package d8

import android.content.Context
import results.Wrapper

object a_2 {
    fun a(error: Throwable) = Wrapper.wrapError(error)

    interface b_2
}

/** The path provider, answering from [a]'s directories. */
class b_2(val a: Context) : a_2.b_2
