package background

import tasks.Completer

/** Completes [future] with the data-collection setting recorded for the app [name]. */
class FetchTask(private val name: String?, kind: Int, private val future: Completer<Any?>) : Runnable {
    override fun run() {
        try {
            future.setResult(y7.a_2.dataCollection[name])
        } catch (e: Exception) {
            future.setException(e)
        }
    }
}
