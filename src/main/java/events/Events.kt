package events

import android.graphics.Bitmap

interface SnapshotListener {
    fun onSuccess(bitmap: Bitmap?)
}

/** An error event: its code, and what more it tells. */
class ErrorEvent(private val code: String, private val details: Any?) {
    /**
     * Only the code: details are left out of the string form and must be read through details().
     */
    override fun toString() = code

    fun details() = details
}
