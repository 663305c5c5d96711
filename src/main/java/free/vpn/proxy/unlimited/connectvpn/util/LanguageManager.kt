package free.vpn.proxy.unlimited.connectvpn.util

import android.content.Context

import androidx.core.content.edit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import free.vpn.proxy.unlimited.connectvpn.MyApplication
import free.vpn.proxy.unlimited.connectvpn.model.LocaleDict

import java.io.File
import java.util.zip.ZipInputStream

/**
 * Texts of the Fragment screens, by key ("001"...). The language package (a zip holding
 * languages.json, the language list, and one table <code>.json per language) is unpacked into
 * filesDir/lang/, and the table of the current language is read from there.
 */
object LanguageManager {
    private const val PREFS_NAME = "nejump_prefs"
    private const val KEY_LANG = "lang_code"
    private const val LIST_FILE = "languages.json"
    private const val DEFAULT_LANG = "us"

    private val gson = Gson()
    private var table: Map<String, String>? = null

    private val context: Context get() = MyApplication.context
    private val langDir: File get() = File(context.filesDir, "lang")

    /** A missing key, or no table at all, gives "". */
    @Synchronized
    fun translate(key: String): String {
        val current = table ?: load(
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANG, null)
                ?: DeviceIdUtil.getLocale()
        ).also { table = it }
        return current[key] ?: ""
    }

    /** Loads the table of lang (a LocaleDict code, e.g. "us") and remembers the choice. */
    @Synchronized
    fun switchLanguage(lang: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit { putString(KEY_LANG, lang) }
        table = load(lang)
    }

    /**
     * Blocking: unpacks the zip at filePath into filesDir/lang/ and saves its language list, so
     * DeviceIdUtil.getLocale() can match against it right after this returns.
     */
    @Synchronized
    fun unzipAndReadLangConfig(filePath: String) {
        val dir = langDir
        try {
            dir.mkdirs()
            ZipInputStream(File(filePath).inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val out = File(dir, entry.name)
                    // Entries that would land outside the folder ("../x") are skipped.
                    if (out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                        if (entry.isDirectory) {
                            out.mkdirs()
                        } else {
                            out.parentFile?.mkdirs()
                            out.outputStream().use { zip.copyTo(it) }
                        }
                    }
                    entry = zip.nextEntry
                }
            }
            val json = File(dir, LIST_FILE).readText()
            val list = gson.fromJson<List<LocaleDict>>(json, object : TypeToken<List<LocaleDict>>() {}.type)
            StorageUtil.saveLocaleDict(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The next translate() reads the new tables.
        table = null
    }

    /** A language without a table falls back to the default one; no table at all gives an empty map. */
    private fun load(lang: String): Map<String, String> {
        val file = File(langDir, "$lang.json").takeIf { it.exists() } ?: File(langDir, "$DEFAULT_LANG.json")
        return try {
            if (file.exists()) {
                gson.fromJson<Map<String, String>>(file.readText(), object : TypeToken<Map<String, String>>() {}.type)
                    ?: emptyMap()
            } else {
                emptyMap()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyMap()
        }
    }
}
