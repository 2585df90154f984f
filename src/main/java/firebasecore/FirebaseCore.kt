/*
 * Turns a Completer's outcome into a channel reply. respond registers a MultiCallbackDispatcher,
 * built from 0 and the responder, as the Completer's completion listener. ResultReply sends either
 * the result list or Wrapper's error description through the host's Reply.
 */
package firebasecore

import app.pigeon.handlers.MultiCallbackDispatcher
import channels.Reply
import results.Wrapper
import tasks.Completer

interface FirebaseCoreApi {
    interface Responder {
        fun success(result: Any?)

        fun error(error: Throwable?)
    }
}

/** Replies to a message: [result], or a description of the error. */
class ResultReply(private val list: ArrayList<Any?>, private val reply: Reply) : FirebaseCoreApi.Responder {
    override fun success(result: Any?) {
        // Inserting at index 0 keeps the result first even when the list already holds items.
        list.add(0, result)
        reply.reply(list)
    }

    override fun error(error: Throwable?) {
        // Expects a non-null error: a null one throws at the !! before anything is replied.
        reply.reply(Wrapper.wrapError(error!!))
    }
}

object FirebaseResults {
    /** Answers [responder] when [future] completes. */
    fun respond(future: Completer<Any?>, responder: FirebaseCoreApi.Responder) {
        future.addListener(MultiCallbackDispatcher(0, responder))
    }
}
