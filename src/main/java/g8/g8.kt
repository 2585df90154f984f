/*
 * Declares the proxy API interfaces for web view pieces and their empty implementations. Registrar
 * holds the instance manager, and FlutterAssetManager builds asset paths from a name.
 */
package g8

import android.content.res.AssetManager
import webview.CookieSink

interface CustomViewCallbackApi

interface AssetManagerApi

interface ViewApi

interface HttpAuthHandlerApi

interface WebStorageApi

interface k1

class CustomViewCallbackProxy : CustomViewCallbackApi

class AssetManagerProxy : AssetManagerApi

class ViewProxy : ViewApi

class HttpAuthHandlerProxy : HttpAuthHandlerApi

class WebStorageProxy : WebStorageApi

class Registrar(val instanceManager: CookieSink)

class k2_2(val registrar: Registrar) : k1 {
    /** An instance made by the proxy API. */
    class b_2(val api: k2_2)
}

/** Looks up assets by the engine's key. */
class FlutterAssetManager(val assetManager: AssetManager) {
    /**
     * Prefixes the name without checking that the asset exists, so "logo.png" becomes
     * "flutter_assets/logo.png".
     */
    fun getAssetFilePathByName(name: String) = "flutter_assets/$name"
}
