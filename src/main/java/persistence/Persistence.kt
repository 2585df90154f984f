/*
 * Database tallies counts for each pair of name and reason, adding to any earlier total while
 * holding its own monitor. Dao copies the whole tally while holding that same monitor, so a copy
 * is not taken in the middle of an update.
 */
package persistence

import metrics.Reason

/** Counts of messages marked old, by name and reason. */
class Database {
    internal val counts = HashMap<Pair<String?, Reason.Kind>, Int>()

    @Synchronized
    fun markOld(count: Int, reason: Reason.Kind, name: String?) {
        // A null name forms its own key; marking 3 and then 2 for ("a", MESSAGE_TOO_OLD) leaves 5.
        counts[name to reason] = (counts[name to reason] ?: 0) + count
    }

    interface Listener {
        fun apply(value: Any?): Any?
    }
}

class Dao(private val database: Database) {
    fun fetch(): Map<Pair<String?, Reason.Kind>, Int> = synchronized(database) { HashMap(database.counts) }
}
