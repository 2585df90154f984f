package h7

/** The key-event channel's callbacks, told whether an event was handled; the host hands them in. */
class u_2 {
    class b_2 {
        interface a_2 {
            fun a(handled: Boolean)
        }
    }

    class c_2 {
        interface a_2 : b_2.a_2
    }
}
