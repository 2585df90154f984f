package e8

import android.content.SharedPreferences
import org.json.JSONArray
import results.Wrapper

object PreferencesApi {
    fun wrapError(error: Throwable) = Wrapper.wrapError(error)

    interface Host
}

/** Shared preferences as the plugin keeps them: lists are stored encoded by [listEncoder]. */
class Preferences(val sharedPreferences: SharedPreferences, val listEncoder: ListEncoder) : PreferencesApi.Host {
    /** Stores [values] under [key]; true when written. */
    fun setStringList(key: String?, values: List<String>?): Boolean =
        sharedPreferences.edit().putString(key, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + listEncoder.encode(values)).commit()
}

/** Encodes a string list as one string, a JSON array, which keeps every item. */
class ListEncoder {
    /**
     * A null list is stored as "[]", the same as an empty one.
     */
    fun encode(values: List<String>?): String = JSONArray(values ?: emptyList<String>()).toString()
}
