/*
 * Wraps a platform InputContentInfo. Callers read its description, content URI and link URI, and
 * ask for read permission, through Impl. ContentCallback receives committed content together with
 * the input method's flags and options.
 */
package inputmethod

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputContentInfo

/** Content committed by an input method. */
class ContentInfo(info: InputContentInfo) {
    val impl = Impl(info)

    class Impl(private val info: InputContentInfo) {
        val description: ClipDescription get() = info.description

        fun contentUri(): Uri = info.contentUri

        fun linkUri(): Uri? = info.linkUri

        // Returns the wrapped platform object typed as Any, so callers must cast it.
        fun inputContentInfo(): Any = info

        fun requestPermission() = info.requestPermission()
    }
}

interface ContentCallback {
    fun onCommitContent(contentInfo: ContentInfo, flags: Int, opts: Bundle?): Boolean
}
