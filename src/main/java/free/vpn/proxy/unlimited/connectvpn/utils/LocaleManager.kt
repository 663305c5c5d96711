/*
 * Loads UI translations from raw resources named lang_<code> into a JSON object and answers
 * lookups by key. initLanguage must run first, because it sets appContext, which is used to find
 * those resources. It uses the saved language if there is one, otherwise the entry matching the
 * device country, otherwise US; it saves that choice in PreferenceStore and then loads the file.
 * getTranslation returns the default when a key is absent or no file has loaded.
 */
package free.vpn.proxy.unlimited.connectvpn.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import app.bean.LanguageBean
import free.vpn.proxy.unlimited.connectvpn.MyApplication
import text.TextUtil
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

object LocaleManager {
    var currentLanguage: String = ""

    /**
     * The second field is the stored preference value, is matched against the device country code,
     * and, lowercased, names the raw resource: "CN1" reads lang_cn1.
     */
    val languages: Array<LanguageBean> =
        arrayOf<LanguageBean>(
            LanguageBean("English", "US"),
            LanguageBean("ภาษาไทย", "TH"),
            LanguageBean("العربية", "AE"),
            LanguageBean("Русский", "RU"),
            LanguageBean("Français", "FR"),
            LanguageBean("Indonesian", "ID"),
            LanguageBean("Tiếng Việt", "VN"),
            LanguageBean("Deutsch", "DE"),
            LanguageBean("Nederlands", "NL"),
            LanguageBean("Suomi", "FI"),
            LanguageBean("Italiano", "IT"),
            LanguageBean("Norsk", "NO"),
            LanguageBean("Português", "PT"),
            LanguageBean("한국어", "KR"),
            LanguageBean("日本语", "JP"),
            LanguageBean("简体中文", "CN"),
            LanguageBean("繁体中文", "CN1")
        )

    /**
     * Starts empty, so lookups return their defaults until a file parses; it is replaced only by a
     * successful parse.
     */
    private var translations: JSONObject = JSONObject()
    lateinit var appContext: Context

    /**
     * getIdentifier gives 0 when no such raw resource exists; openRawResource then throws and
     * readLanguageFile returns an empty string.
     */
    private fun getLanguageResId(language: String): Int {
        return appContext.resources.getIdentifier("lang_$language", "raw", appContext.packageName)
    }

    /**
     * Each line goes through TextUtil.convertLine, and the lines are joined with no separator. Any
     * exception is swallowed, and the text read up to that point is returned.
     */
    private fun readLanguageFile(lang: String): String {
        val language = lang.lowercase(Locale.ROOT)
        val sb = StringBuilder()
        try {
            val res: Resources = MyApplication.context.getResources()
            val rawId: Int = getLanguageResId(language)
            val inputStream: InputStream = res.openRawResource(rawId)
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String? = null
            while (reader.readLine().also { line = it } != null) {
                sb.append(TextUtil.convertLine(line))
            }
            reader.close()
            inputStream.close()
        } catch (e: java.lang.Exception) {
        }
        return sb.toString()
    }

    fun getTranslation(key: String, defaultValue: String = ""): String {
        try {
            return if (translations.has(key)) {
                translations.getString(key)
            } else defaultValue
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return defaultValue
    }

    fun initLanguage(context: Context) {
        appContext = context
        val language = PreferenceStore.getString("key.language")
        // Runs only when no language is stored, so a saved choice is kept even if the device
        // country changes.
        if (language == null || language.isEmpty()) {
            val config: Configuration = MyApplication.context.getResources().getConfiguration()
            // Matches on the country, not the spoken language: a device with country "DE" gets the
            // Deutsch entry.
            val country = config.locale.country.uppercase(Locale.getDefault())
            for (i in languages.indices) {
                if (languages[i].languageKey.equals(country)) {
                    PreferenceStore.putString(
                        "key.language",
                        languages[i].languageKey
                    )
                    break
                }
            }
            // Falls back to US when no table entry matches the country.
            if (TextUtils.isEmpty(PreferenceStore.getString("key.language"))) PreferenceStore.putString("key.language", "US")
        }
        // Not null here, because a value was either already stored or has just been saved.
        val currentLanguage = PreferenceStore.getString("key.language")!!
        loadTranslations(currentLanguage)
    }

    fun loadTranslations(language: String) {
        val langCode = language.lowercase(Locale.ROOT)
        val jsonString = this.readLanguageFile(langCode)
        try {
            // Empty or malformed text throws here, and the previous translations stay in place.
            translations = JSONObject(jsonString)
        } catch (ignored: JSONException) {
        }
    }
}
