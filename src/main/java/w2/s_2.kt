package w2

/** A transport context whose events are stored and uploaded. */
class s_2
