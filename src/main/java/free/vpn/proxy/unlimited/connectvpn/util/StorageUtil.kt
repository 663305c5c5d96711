/*
 * Persists the user, token, API settings, connection config, line lists, line mode and locale data
 * in one private SharedPreferences file, storing objects as Gson JSON strings under fixed keys.
 * Each save method writes a single key through the core-ktx edit block. Each getter reads its key
 * back, and most of them turn a missing key or unparsable JSON into null after printing the stack
 * trace. Login state comes from the token alone, so removing only the token logs the user out
 * while cached lines, config and locale data stay.
 */
package free.vpn.proxy.unlimited.connectvpn.util

import android.content.Context

import androidx.core.content.edit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import free.vpn.proxy.unlimited.connectvpn.NEJumperApplication
import free.vpn.proxy.unlimited.connectvpn.config.LineMode
import free.vpn.proxy.unlimited.connectvpn.model.Api
import free.vpn.proxy.unlimited.connectvpn.model.ConnectConfig
import free.vpn.proxy.unlimited.connectvpn.model.Line
import free.vpn.proxy.unlimited.connectvpn.model.Locale
import free.vpn.proxy.unlimited.connectvpn.model.LocaleDict

import unnamed.User

object StorageUtil {
    /**
     * Built the first time StorageUtil is used, from NEJumperApplication.appContext; PREFS_NAME is
     * a compile-time constant, so referring to it above its declaration is fine.
     */
    private val prefs = NEJumperApplication.appContext
        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * One Gson instance serializes and parses every stored object.
     */
    private val gson = Gson()

    private const val PREFS_NAME = "nejump_prefs"

    // Keys
    private const val KEY_USER = "user_info"
    private const val KEY_TOKEN = "user_token"

    private const val KEY_API = "api_info"
    private const val KEY_LINE = "line_info"
    private const val KEY_ALLLINE = "lines_info"
    private const val KEY_CUSTOMLINE = "custom_lines_info"
    private const val KEY_CONFIG = "line_config"
    private const val KEY_MODE = "user_mode"
    private const val KEY_LOCALE = "locale_info"
    private const val KEY_CUSTOM_LOCALE = "custom_locale_info"
    private const val KEY_LANGUAGE = "language_info"

    // === 用户相关 ===
    fun saveUser(user: User) {
        // The core-ktx edit block applies the change asynchronously by default, so a read right
        // after a save sees the new value in memory.
        prefs.edit {
            putString(KEY_USER, gson.toJson(user))
        }
    }

    fun getUser(): User? {
        val json = prefs.getString(KEY_USER, null)
        // A missing key leaves json null, so let is skipped and null comes back; JSON that Gson
        // cannot map to User throws, is printed and also yields null.
        return try {
            json?.let { gson.fromJson(it, User::class.java) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // === API 接口配置相关 ===
    fun saveApi(api: Api) {
        prefs.edit {
            putString(KEY_API, gson.toJson(api))
        }
    }

    fun getApi(): Api? {
        val json = prefs.getString(KEY_API, null)
        return try {
            json?.let { gson.fromJson(it, Api::class.java) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // === Token 相关 ===
    fun saveToken(token: String) {
        prefs.edit {
            putString(KEY_TOKEN, token)
        }
    }

    fun getToken(): String? {
        return prefs.getString(KEY_TOKEN, null)
    }

    // === 清除本地存储相关 ===
    fun clearAll() {
        prefs.edit {
            clear()
        }
    }

    /**
     * With clearCache true this removes the user, token, all lines, custom line, config, mode,
     * locale and language keys, but keeps the API info and custom locale. With false only the
     * token is removed, which is enough to make isLoggedIn return false.
     */
    fun clearUserData(clearCache: Boolean = false) {
        if (clearCache) {
            prefs.edit {
                remove(KEY_USER)
                remove(KEY_TOKEN)
                remove(KEY_LINE)
                remove(KEY_ALLLINE)
                remove(KEY_CUSTOMLINE)
                remove(KEY_CONFIG)
                remove(KEY_MODE)
                remove(KEY_LOCALE)
                remove(KEY_LANGUAGE)
            }
        } else {
            prefs.edit {
                remove(KEY_TOKEN)
            }
        }
    }

    // === 线路配置相关 ===
    fun saveCurrentConfig(config: ConnectConfig) {
        prefs.edit {
            putString(KEY_CONFIG, gson.toJson(config))
        }
    }

    fun getCurrentConfig(): ConnectConfig? {
        val json = prefs.getString(KEY_CONFIG, null)
        return try {
            json?.let { gson.fromJson(it, ConnectConfig::class.java) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // === 模式相关 ===
    fun getUserMode(): Int {
        // Returns 0 when no mode was saved; the stored value is LineMode.value, so callers get the
        // raw Int and must map it back themselves.
        return prefs.getInt(KEY_MODE, 0)
    }


    fun saveUserMode(mode: LineMode) {
        prefs.edit {
            putInt(KEY_MODE, mode.value)
        }
    }

    // === 语言相关 ===
    fun saveLocaleDict(language: List<LocaleDict>) {
        prefs.edit { putString(KEY_LANGUAGE, gson.toJson(language)) }
    }

    fun getLocaleDict(): List<LocaleDict>? {
        val json = prefs.getString(KEY_LANGUAGE, null) ?: return null
        // A TypeToken keeps the element type, which erasure drops from List, so Gson builds
        // LocaleDict objects rather than generic maps.
        val type = object : TypeToken<List<LocaleDict>>() {}.type
        return gson.fromJson(json, type)
    }

    fun saveLocale(locale: Locale) {
        prefs.edit { putString(KEY_LOCALE, gson.toJson(locale)) }
    }

    fun getLocale(): Locale? {
        val json = prefs.getString(KEY_LOCALE, null)
        return json?.let {
            try {
                // Unlike getLocaleDict, a parse failure here is caught and returns null.
                gson.fromJson<Locale>(it, object : TypeToken<Locale>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun saveCustomLocale(locale: LocaleDict) {
        prefs.edit {
            putString(KEY_CUSTOM_LOCALE, gson.toJson(locale))
        }
    }

    fun getCustomLocale(): LocaleDict? {
        val json = prefs.getString(KEY_CUSTOM_LOCALE, null)
        return try {
            json?.let { gson.fromJson(it, LocaleDict::class.java) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // === 线路获取相关 ===
    fun saveLines(lines: List<Line>) {
        // The whole list is stored as one JSON array and replaces any earlier list.
        prefs.edit { putString(KEY_ALLLINE, gson.toJson(lines)) }
    }

    fun getLines(): List<Line>? {
        val json = prefs.getString(KEY_ALLLINE, null)
        return json?.let {
            try {
                gson.fromJson<List<Line>>(it, object : TypeToken<List<Line>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    // === 自建线路相关 ===
    fun saveCustomLine(line: Line) {
        // Only one custom line is kept; saving another overwrites it.
        prefs.edit {
            putString(KEY_CUSTOMLINE, gson.toJson(line))
        }
    }

    fun getCustomLine(): Line? {
        val json = prefs.getString(KEY_CUSTOMLINE, null)
        return try {
            json?.let { gson.fromJson(it, Line::class.java) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // === 其他 ===
    fun isLoggedIn(): Boolean {
        // Only checks whether a token is stored; the user record is not consulted.
        return getToken() != null
    }

}
