package dynamiclinks

import channels.Channel

/** Sends link errors to [channel]; without one, the last error waits in [pendingError]. */
class LinkHandler(var channel: Channel?) {
    var pendingError: Map<String, Any?>? = null
}
