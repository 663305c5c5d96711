/*
 * Supplies identity values for the app and device: a locale code, the package and version names,
 * the current time in seconds, and a persistent device id. The device id is read from private
 * shared preferences when present. Otherwise it is built from ANDROID_ID, or from a fallback
 * string made from Build field lengths, joined with the package name, hashed with MD5, saved, and
 * returned. Locale resolution prefers a saved custom locale, then the first dictionary entry that
 * lists the system language, and saves that match.
 */
package free.vpn.proxy.unlimited.connectvpn.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import free.vpn.proxy.unlimited.connectvpn.NEJumperApplication
import free.vpn.proxy.unlimited.connectvpn.model.LocaleDict
import java.security.MessageDigest
import java.util.UUID

object DeviceIdUtil {

    /**
     * This is evaluated when the object is first touched, so NEJumperApplication.appContext must
     * already be set.
     */
    val packageManager: PackageManager = NEJumperApplication.appContext.packageManager

    fun getLocale(): String {
        val context = NEJumperApplication.appContext
        val locale = context.resources.configuration.locales[0]
        val language = locale.language
        val country = locale.country
        val emptyDict = listOf<LocaleDict>()
        // A saved locale wins even if the system language has since changed.
        StorageUtil.getCustomLocale()?.let {
            return it.code
        }

        (StorageUtil.getLocaleDict() ?: emptyDict).let { dict ->
            dict.forEach { entry ->
                if (entry.codes?.contains(language.lowercase()) == true) {
                    StorageUtil.saveCustomLocale(entry)
                    return entry.code
                }
            }
        }
        return "us"
    }

    fun getPackageName(): String {
        return NEJumperApplication.appContext.packageName
    }

    fun getVersionName(): String {
        return packageManager.getPackageInfo(getPackageName(),0).versionName
    }

    private const val PREFS_FILE = "device_id_prefs"
    private const val PREFS_DEVICE_ID = "device_id"

    fun getDeviceId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        val storedId = prefs.getString(PREFS_DEVICE_ID, null)
        // The stored id is already salted and hashed.
        if (storedId != null) {
            return storedId
        }
        try {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // The id is rejected when it is null or empty, equals the listed constant, or is six
            // characters or shorter.
            if (!androidId.isNullOrEmpty() && androidId != "9774d56d682e549c" && androidId.length > 6) {
                saveDeviceId(context,createDeviceIdJoinPackageName(androidId))
                return createDeviceIdJoinPackageName(androidId)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The fallback is saved and returned the same way as an ANDROID_ID-based id.
        val fallbackId = buildFallbackDeviceId().ifEmpty { UUID.randomUUID().toString() }
        saveDeviceId(context,createDeviceIdJoinPackageName(fallbackId))
        return createDeviceIdJoinPackageName(fallbackId)

    }

    fun createDeviceIdJoinPackageName(deviceId: String): String {
        // For example, id "abc" becomes the MD5 hex of "abc_" followed by the package name.
        return getMD5(deviceId + "_" + getPackageName())
    }

    fun getCurrentTimestampInSeconds(): Long = System.currentTimeMillis() / 1000


    private fun buildFallbackDeviceId(): String {
        // Each Build field adds one digit, its length mod 10. For example, a MODEL of "Pixel 7"
        // has length 7 and adds "7". The nine digits are then hashed.
        val builder = StringBuilder()
        builder.append(Build.BOARD.length % 10)
        builder.append(Build.BRAND.length % 10)
        builder.append(Build.DEVICE.length % 10)
        builder.append(Build.HARDWARE.length % 10)
        builder.append(Build.ID.length % 10)
        builder.append(Build.MANUFACTURER.length % 10)
        builder.append(Build.MODEL.length % 10)
        builder.append(Build.PRODUCT.length % 10)
        builder.append(Build.SERIAL.length % 10)
        return try {
            getMD5(builder.toString())
        } catch (ex: Exception) {
            builder.toString()
        }
    }

    /**
     * Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters. A
     * negative byte such as -1 formats as "ff". If MD5 is unavailable, the input is returned
     * unchanged.
     */
    private fun getMD5(input: String): String {
        return try {
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(input.toByteArray())
            val sb = StringBuilder()
            for (b in digest) {
                sb.append(String.format("%02x", b))
            }
            sb.toString()
        } catch (ex: Exception) {
            input
        }
    }

    private fun saveDeviceId(context: Context, deviceId: String) {
        val prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the next getDeviceId call sees the value.
        prefs.edit().putString(PREFS_DEVICE_ID, deviceId).apply()
    }
}
