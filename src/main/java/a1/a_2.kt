package a1

import results.Wrapper

object a_2 {
    fun L(result: Any?) = Wrapper.wrapResult(result)

    fun k(error: Throwable) = Wrapper.wrapError(error)
}
