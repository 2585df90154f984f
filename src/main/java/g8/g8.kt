package g8

import android.content.res.AssetManager
import webview.CookieSink

interface y0_2

interface c1_2

interface j1_2

interface e1_2

interface u1_2

interface k1

class e0_2 : y0_2

class m0_2 : c1_2

class i2_2 : j1_2

class p0_2 : e1_2

class v2_2 : u1_2

/** The instance manager: [a] stores an instance under its identifier. */
class c_2 : CookieSink() {
    fun a(identifier: Long, instance: Any) = addInstance(identifier, instance)
}

class f2_2(val b: c_2)

class k2_2(val a: f2_2) : k1 {
    /** An instance made by the proxy API. */
    class b_2(val api: k2_2)
}

/** Looks up assets by the engine's key. */
class l0_2(val a: AssetManager) {
    fun a(name: String) = "flutter_assets/$name"
}
