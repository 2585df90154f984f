package sharedprefs

import android.content.SharedPreferences
import results.Wrapper

object PrefsErrors {
    fun wrapError(error: Throwable) = Wrapper.wrapError(error)

    interface Host
}

class PrefsOptions

interface PrefsTarget {
    fun setDouble(key: String, value: Double, options: PrefsOptions)
}

/** Shared preferences as the plugin keeps them: doubles are stored as marked strings. */
class PrefsApi(val preferences: SharedPreferences) : PrefsErrors.Host, PrefsTarget {
    /** The value stored under [section] followed by [key]. */
    fun getValue(section: String?, key: String?): Any? {
        // A null section means no prefix, so key "x" is looked up as "x".
        val value = preferences.all[(section ?: "") + key]
        // Any String starting with the marker is read as a Double: "double:1.5" gives 1.5.
        return if (value is String && value.startsWith(DOUBLE)) value.substring(DOUBLE.length).toDouble() else value
    }

    override fun setDouble(key: String, value: Double, options: PrefsOptions) {
        // Written with apply(), which returns before the write reaches disk.
        preferences.edit().putString(key, DOUBLE + value).apply()
    }

    private companion object {
        const val DOUBLE = "double:"
    }
}
