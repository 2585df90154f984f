package c3

import w2.s_2

/** The event store: the transport contexts it holds. */
class m_2(private val contexts: MutableList<s_2>) {
    /**
     * This is the live list, not a copy, so a later f() empties what callers hold.
     */
    fun r(): List<s_2> = contexts

    fun f() = contexts.clear()
}

/** Schedules the upload of a context, remembering the attempt for each. */
class o_2 {
    val attempts = HashMap<s_2, Int>()

    fun b(context: s_2, attempt: Int) {
        // A repeated context replaces its earlier attempt. s_2 defines no equals, so keys match by
        // identity.
        attempts[context] = attempt
    }
}

class l_2(val i: m_2)

class n_2(val b: m_2, val c: o_2)
