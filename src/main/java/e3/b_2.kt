package e3

interface b_2 {
    /** Work run under the store's guard. */
    interface a_2<T> {
        fun b(): T
    }
}
