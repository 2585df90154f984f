package app.pigeon.handlers

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View

/** Content handed to a view: from API 31 a platform ContentInfo, before it none that a view takes. */
class ContentPayload(val info: ContentInfo?) {
    interface Builder {
        fun setLinkUri(uri: Uri?)

        fun setExtras(extras: Bundle?)

        fun build(): ContentPayload
    }

    class Api31(clip: ClipData, source: Int) : Builder {
        /**
         * ContentInfo.Builder exists only from API 31, so this builder may only be created on such
         * devices.
         */
        private val builder = ContentInfo.Builder(clip, source)

        override fun setLinkUri(uri: Uri?) {
            builder.setLinkUri(uri)
        }

        override fun setExtras(extras: Bundle?) {
            builder.setExtras(extras)
        }

        override fun build() = ContentPayload(builder.build())
    }

    /** Before API 31 views receive no content, so nothing of it is kept. */
    class Base(clip: ClipData, source: Int) : Builder {
        override fun setLinkUri(uri: Uri?) {}

        override fun setExtras(extras: Bundle?) {}

        override fun build() = ContentPayload(null)
    }
}

object ContentHelper {
    /** Hands [payload] to [view]; returns what it left unconsumed, or null. */
    fun performReceive(view: View, payload: ContentPayload): ContentPayload? {
        // With no platform info, as before API 31, the whole payload is handed back as left
        // unconsumed.
        val info = payload.info ?: return payload
        // The view returns null once it has consumed everything, and then this returns null too.
        return view.performReceiveContent(info)?.let { ContentPayload(it) }
    }
}
