package e8

import android.content.SharedPreferences
import org.json.JSONArray
import results.Wrapper

object b_2 {
    fun a(error: Throwable) = Wrapper.wrapError(error)

    interface b_3
}

/** Shared preferences as the plugin keeps them: lists are stored encoded by [b]. */
class a_2(val a: SharedPreferences, val b: c_2) : b_2.b_3 {
    /** Stores [values] under [key]; true when written. */
    fun a(key: String?, values: List<String>?): Boolean =
        a.edit().putString(key, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + b.c(values)).commit()
}

/** Encodes a string list as one string, a JSON array, which keeps every item. */
class c_2 {
    fun c(values: List<String>?): String = JSONArray(values ?: emptyList<String>()).toString()
}
