package background

import tasks.Completer
import y7.FirebaseCorePlugin

/** Completes [future] with the data-collection setting recorded for the app [name]. */
class FetchTask(private val name: String?, kind: Int, private val future: Completer<Any?>) : Runnable {
    override fun run() {
        try {
            // An app with no recorded setting and one recorded as null both give null.
            future.setResult(FirebaseCorePlugin.dataCollection[name])
        } catch (e: Exception) {
            future.setException(e)
        }
    }
}
