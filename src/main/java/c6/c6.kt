package c6

import u4.x_2

class o_2

/** A topic operation: "S" subscribes to [topic]. */
class g0_2(val operation: String, val topic: String?)

/** Queues topic operations and applies them. */
class j0_2 {
    val subscribed = HashSet<String?>()
    private val queue = ArrayList<Pair<g0_2, x_2<Void?>>>()

    /** Queues [operation]; the task completes once [f] has applied it. */
    fun e(operation: g0_2): x_2<Void?> {
        val task = x_2<Void?>()
        synchronized(queue) { queue.add(operation to task) }
        return task
    }

    fun f() {
        // The queue is copied and emptied under one lock. Operations queued while these run wait
        // for the next f().
        val pending = synchronized(queue) { ArrayList(queue).also { queue.clear() } }
        for ((operation, task) in pending) {
            // Only "S" changes state. Any other operation still completes its task.
            if (operation.operation == "S") synchronized(subscribed) { subscribed.add(operation.topic) }
            // The task completes only after the operation has taken effect.
            task.complete(null, null)
        }
    }
}
