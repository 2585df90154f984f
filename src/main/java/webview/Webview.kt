/*
 * CookieSink keeps instances by numeric identifier in four maps: a weakly keyed map from instance
 * to identifier, weak and strong references by identifier, and a reverse map from each weak
 * reference to its identifier. addInstance fills all four, getInstance reads through the weak
 * reference, and checkState prunes the entries whose referent has been collected. ProxyRegistrar
 * owns one manager for the proxies that take it. The client subclasses only hold flags.
 */
package webview

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** The instance manager: instances by identifier, held strongly until released. */
open class CookieSink {
    /**
     * WeakHashMap holds its keys weakly, so this map does not keep an instance alive.
     */
    val identifiers = WeakHashMap<Any, Long>()
    val weakInstances = HashMap<Long, WeakReference<Any>>()
    val strongInstances = HashMap<Long, Any>()
    val references = HashMap<WeakReference<Any>, Long>()

    /** Drops the entries of instances that have been collected. */
    fun checkState() {
        // The filter copies the matching keys into a new list first, so removing from references
        // inside the loop does not disturb the iteration.
        for (reference in references.keys.filter { it.get() == null }) {
            references.remove(reference)?.let { weakInstances.remove(it) }
        }
    }

    /**
     * Returns null when the identifier is unknown or when its instance has been collected.
     */
    fun getInstance(identifier: Long): Any? = weakInstances[identifier]?.get()

    fun addInstance(identifier: Long, instance: Any) {
        val reference = WeakReference(instance)
        identifiers[instance] = identifier
        weakInstances[identifier] = reference
        // The strong map keeps the instance reachable, so while it stays here checkState cannot
        // prune its weak entry.
        strongInstances[identifier] = instance
        references[reference] = identifier
    }
}

class ProxyRegistrar {
    val instances = CookieSink()
}

interface CookieHost

class CookieManagerProxy(val registrar: ProxyRegistrar) : CookieHost

interface CallbackHost

class CallbackProxy(val registrar: ProxyRegistrar) : CallbackHost {
    /** A callback tied to the host that made it. */
    class Callback(val host: CallbackHost)
}

interface WebViewProxy {
    interface Destroyable {
        fun destroy()
    }
}

interface WebChromeClientProxyApi {
    class WebChromeClientImpl : WebChromeClient() {
        var isPrimaryEnabled = false
        var isSecondaryEnabled = false
    }
}

interface WebViewClientProxy {
    class FlagClient : WebViewClient() {
        var returnValueForShouldOverrideUrlLoading = false
    }

    class ReturnClient : WebViewClient() {
        var returnValueForShouldOverrideUrlLoading = false
    }
}
