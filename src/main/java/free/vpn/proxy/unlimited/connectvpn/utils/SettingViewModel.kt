/*
 * Copies one preference, key_app_proxy_set, from the default SharedPreferences into a
 * multi-process MMKV store named SETTING whenever it changes. load() registers the listener and
 * onCleared removes it. Only changes made after load() are copied.
 */
package free.vpn.proxy.unlimited.connectvpn.utils

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.preference.PreferenceManager
import com.tencent.mmkv.MMKV

class SettingViewModel(application: Application) : AndroidViewModel(application),
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The MMKV store is opened on first use, which requires MMKV to have been initialized
     * beforehand.
     */
    private val mmkvHolder = lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }
    val mmkv by mmkvHolder

    fun load() {
        PreferenceManager.getDefaultSharedPreferences(getApplication())
            .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onCleared() {
        PreferenceManager.getDefaultSharedPreferences(getApplication())
            .unregisterOnSharedPreferenceChangeListener(this)
        super.onCleared()
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        when (key) {
            "key_app_proxy_set" -> {
                // If the key was removed, an empty set is written in its place.
                mmkv?.encode(key, preferences.getStringSet(key, emptySet()))
            }

            else -> {
                // Do Nothing
            }
        }
    }
}
