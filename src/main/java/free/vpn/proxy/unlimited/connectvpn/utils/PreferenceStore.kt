/*
 * Wraps one private SharedPreferences file that is reached through a weakly held context.
 * setContext must be called before any read or write, and the preferences are fetched again from
 * the context on every access. All writes go through putValue, which commits synchronously and
 * returns whether the commit succeeded.
 */
package free.vpn.proxy.unlimited.connectvpn.utils

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

object PreferenceStore {
    private var prefsFileName = "preferences_file"
    /**
     * Held weakly so this store does not keep the context alive; once the context is collected, or
     * if it was never set, any access throws NullPointerException.
     */
    private var contextRef: WeakReference<Context>? = null
    private val context: Context?
        get() = contextRef!!.get()

    private val preferences: SharedPreferences
        get() {
            return context!!.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
        }

    fun getString(key: String?): String? {
        return getStringOrDefault(key, "")
    }

    /**
     * An absent key reads as the default, which is an empty string from getString.
     */
    fun getStringOrDefault(key: String?, defaultValue: String): String? {
        return preferences.getString(key, defaultValue)
    }

    fun setContext(context: Context) {
        contextRef = WeakReference<Context>(context)
    }

    /**
     * Values of any other type are not written, but the edit is still committed. A Set is stored
     * as strings.
     */
    private fun putValue(key: String?, value: Any?): Boolean {
        val editor = preferences.edit()
        if (value is Int) {
            editor.putInt(key, value)
        } else if (value is String) {
            editor.putString(key, value)
        } else if (value is Boolean) {
            editor.putBoolean(key, value)
        } else if (value is Float) {
            editor.putFloat(key, value)
        } else if (value is Set<*>) {
            editor.putStringSet(key, value as Set<String?>)
        }
        // commit writes on the calling thread and returns whether the change was stored.
        return editor.commit()
    }

    fun putString(key: String, value: String): Boolean {
        return putValue(key, value)
    }
}
