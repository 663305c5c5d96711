/*
 * Keeps the app's cached user session and service links, both filled from server JSON, next to a
 * few device helpers. saveUserData takes the "data" object and passes it to saveUserInfo.
 * saveUserInfo stores the token in the default shared preferences, then updateUserInfo rebuilds
 * the cached UserInfo that the userInfo property reads. saveServiceLinks sets the API base URL
 * from the first domain and builds ApiLink from the "path" entries. The other helpers clear app
 * data through a shell command, decode asset bitmaps, measure the screen width and copy geoip.dat
 * into the files directory once.
 */
package free.vpn.proxy.unlimited.connectvpn.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import androidx.preference.PreferenceManager
import app.api.ApiLink
import app.api.ApiSettings
import free.vpn.proxy.unlimited.connectvpn.MyApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

object AppHelper {
    /**
     * Cached user state, null until updateUserInfo runs; it is read only through userInfo.
     */
    private var info: UserInfo? = null
    /**
     * Assigned only when saveServiceLinks parses fully; on a JSON error it keeps its earlier
     * value, null at first.
     */
    var serviceLinks: ApiLink? = null

    /**
     * Runs pm clear on this app's own package name; null means the process could not be started.
     */
    fun clearAppData(): Process? {
        return execShell("pm clear " + MyApplication.context.packageName)
    }

    /**
     * An IOException is logged and turned into null, so callers must handle a null Process.
     */
    private fun execShell(command: String): Process? {
        try {
            return Runtime.getRuntime().exec(command)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    fun loadAssetBitmap(context: Context, path: String): Bitmap {
        val inputStream = context.assets.open(path)
        val bitmap = BitmapFactory.decodeStream(inputStream)
        inputStream.close()
        return bitmap
    }

    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // API 30 (R) and later measure the window bounds; older versions ask the default display
        // for its size.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            bounds.width()
        } else {
            val defaultDisplay = windowManager.defaultDisplay
            val point = Point()
            defaultDisplay.getSize(point)
            point.x
        }
    }

    /**
     * Never null: before any update it returns a new default UserInfo on each call without caching
     * it, so changes to its var fields are not kept.
     */
    val userInfo: UserInfo get() {
        val ret: UserInfo? = info
        if (ret != null) return ret
        return UserInfo()
    }

    fun saveUserData(context: Context, content: String) {
        try {
            // The user fields sit under "data"; bad JSON or a missing "data" is logged and nothing
            // is saved.
            val userInfoJson = JSONObject(content).getJSONObject("data")
            saveUserInfo(context, userInfoJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun saveUserInfo(context: Context, userInfoJson: JSONObject) {
        try {
            // The token is stored before updateUserInfo runs, so if a later field is missing the
            // token stays saved while the cached info keeps its old value; apply writes
            // asynchronously.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("key_user_token", userInfoJson.getString("token")).apply()
            updateUserInfo(userInfoJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun saveServiceLinks(apiJson: JSONObject) {
        try {
            val pathJson = apiJson.getJSONObject("path")
            val pathLink = pathJson.getJSONObject("link")
            val pathH5 = pathJson.getJSONObject("h5")
            // Only the first domain is used, both as the base URL and as the prefix for h5 paths:
            // domain "D" and pay_record url "/p" give "D/p".
            val domain = apiJson.getJSONArray("domain").get(0).toString()
            // The base URL is changed before the remaining lookups, so a later missing key leaves
            // the new base URL with the old serviceLinks.
            ApiSettings.setBaseUrl(domain)
            val payRecordUrl: String = domain + pathH5.getJSONObject("pay_record").getString("url")
            val changePasswordUrl: String =
                domain + pathH5.getJSONObject("changepassword").getString("url")
            // The link entries are used as given, without the domain prefix.
            val customerUrl: String = pathLink.getString("customer")
            val helpUrl: String = pathLink.getString("help")
            serviceLinks =
                ApiLink(payRecordUrl, customerUrl, helpUrl, "", "", changePasswordUrl)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Called with no argument, it resets the cache to a default UserInfo. Otherwise keys are read
     * in order, and the first missing one throws JSONException before info is replaced.
     */
    fun updateUserInfo(json: JSONObject? = null) {
        if (json == null) {
            info = UserInfo()
            return
        }
        val leftTime = json.getInt("left_time")
        val token = json.getString("token")
        val username = json.getString("username")
        // When left_time is 0, a fixed text is used and vip_time_ is not read at all.
        val vipTime =
            if (leftTime == 0) "已到期" else json.getString("vip_time_")
        val userType = json.getInt("usertype")
        val leftTimeHour = json.getString("left_time_pc")
        val uuid = json.getString("uuid")
        val received = json.getInt("received")
        // password is not read from the JSON and keeps its empty default.
        info = UserInfo(
            user = token,
            userName = username,
            vipTime = vipTime,
            userType = userType,
            leftTime = leftTime,
            leftTimeHour = leftTimeHour,
            uuid = uuid,
            received = received
        )
    }

    /**
     * Whether the file exists is the only check, so an existing file is never refreshed from the
     * assets.
     */
    fun copyGeoipDatabase() {
        val assetManager = MyApplication.context.assets
        val geoipFile = File(MyApplication.context.filesDir, "geoip.dat")
        try {
            if (geoipFile.exists()) return
            assetManager.open("geoip.dat").use { inputStream ->
                FileOutputStream(geoipFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var read: Int
                    // Copies in 1 KB chunks until read returns -1; both use blocks close their
                    // streams even when an error is thrown.
                    while (inputStream.read(buffer).also { read = it } != -1) {
                        outputStream.write(buffer, 0, read)
                    }
                    outputStream.flush()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // A partial copy would count as done on the next call.
            geoipFile.delete()
        }
    }

    /**
     * equals and hashCode cover all nine fields, so two instances holding the same values compare
     * equal.
     */
    class UserInfo(
        var user: String = "",
        val userName: String = "",
        val password: String = "",
        var vipTime: String = "",
        val userType: Int = 0,
        val leftTime: Int = 0,
        val leftTimeHour: String = "",
        val uuid: String = "",
        val received: Int = 1
        ) {
        override fun toString(): String {
            return ""
        }
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is UserInfo) return false
            if (user != o.user) return false
            if (userName != o.userName) return false
            if (password != o.password) return false
            if (vipTime != o.vipTime) return false
            if (userType != o.userType) return false
            if (leftTime != o.leftTime) return false
            if (leftTimeHour != o.leftTimeHour) return false
            if (uuid != o.uuid) return false
            return received == o.received
        }

        override fun hashCode(): Int {
            // Folds each field in with a multiplier of 31, in the same order equals compares them.
            var result = user.hashCode()
            result = 31 * result + userName.hashCode()
            result = 31 * result + password.hashCode()
            result = 31 * result + vipTime.hashCode()
            result = 31 * result + userType.hashCode()
            result = 31 * result + leftTime.hashCode()
            result = 31 * result + leftTimeHour.hashCode()
            result = 31 * result + uuid.hashCode()
            result = 31 * result + received.hashCode()
            return result
        }
    }
}
