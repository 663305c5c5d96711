/*
 * Robolectric tests that drive app launch through Host and check which screen start-up ends on.
 * They cover a first install, which becomes a guest with a stored token and API URLs, a reused
 * token, and an unknown token. They also cover a failed config read that falls back to cached
 * links or shows a retry dialog, and each branch of the update dialog. All of them share the
 * backend from AppTestBase. Tests that stop it create a new one on the default port before going
 * on, so later steps still have a server to answer.
 */
package free.vpn.proxy.unlimited.connectvpn

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.preference.PreferenceManager
import free.vpn.proxy.unlimited.connectvpn.ui.LoginActivity
import free.vpn.proxy.unlimited.connectvpn.ui.MainActivity
import free.vpn.proxy.unlimited.connectvpn.ui.SplashActivity
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Start-up and app update. */
class StartUpTest : AppTestBase() {
    /**
     * Reads the default shared preferences of the app, the same store whose keys key_user_token
     * and key_api_urls the tests inspect and clear.
     */
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(app)

    @Test
    fun freshInstallEndsOnMainAsGuestAndStoredTokenOnMain() {
        // On a first install start-up must write geoip.dat, create a guest user of type 0 and
        // store both the token and the API URLs.
        Host.launch()
        next<MainActivity>()
        assertTrue(File(app.filesDir, "geoip.dat").length() > 0)
        assertEquals(0, AppHelper.userInfo.userType)
        assertTrue(AppHelper.userInfo.userName.startsWith("guest"))
        assertTrue(prefs().getString("key_user_token", "")!!.isNotEmpty())
        assertTrue(prefs().getString("key_api_urls", "")!!.isNotEmpty())

        // The second launch starts with the token and URLs saved by the first one and must again
        // end on MainActivity.
        Host.launch()
        next<MainActivity>()
    }

    @Test
    fun unknownTokenOpensLogin() {
        prefs().edit().putString("key_user_token", "nobody").commit()
        Host.launch()
        next<LoginActivity>()
    }

    @Test
    fun failedConfigUsesTheCacheElseOffersRetry() {
        // launchToLogin runs start-up once while the backend is up, so the links it fetched are in
        // the preference cache.
        launchToLogin()
        backend.stop()
        // With the backend stopped and the in-memory links nulled, a non-null customer link
        // afterwards can only have come from the cache.
        AppHelper.serviceLinks = null
        Host.launch()
        next<LoginActivity>()
        assertTrue(AppHelper.serviceLinks!!.customer.endsWith("/page/customer"))

        // Clearing every preference removes that cache, so the failed config has nothing to fall
        // back on and the dialog with text b14 must show.
        prefs().edit().clear().commit()
        Host.launch()
        Host.runUntil({ ShadowDialog.getLatestDialog()?.isShowing == true }, WAIT)
        assertEquals(tr("b14"), ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.message).text)
        // A fresh backend is started before OK is pressed, so the retry succeeds and start-up
        // reaches MainActivity.
        backend = stub.StubBackend(stub.StubBackend.DEFAULT_PORT)
        pressDialog(R.id.ok)
        next<MainActivity>()
    }

    /**
     * Makes the backend report a newer version with the given force flag (0 or 1 in these tests).
     * It then launches and waits for the dialog with the backend's update message, and returns the
     * splash so callers can feed it activity results.
     */
    private fun updateDialog(force: Int): SplashActivity {
        backend.setSetting("latest_version", "9.0.0")
        backend.setSetting("force", force)
        val splash = Host.launch() as SplashActivity
        Host.runUntil({ ShadowDialog.getLatestDialog()?.isShowing == true }, WAIT)
        val message = ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.message)
        assertEquals("A new version with faster lines is ready.", message.text)
        return splash
    }

    @Test
    fun updateDownloadsThenInstalls() {
        updateDialog(0)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        pressDialog(R.id.ok)
        val install = nextIntent()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The downloaded file must hold the whole 64 KiB (65536 bytes) before the install intent
        // is checked.
        assertEquals(64 * 1024L, File(app.filesDir, "apk/update.apk").length())
    }

    @Test
    fun updateAsksForInstallPermissionFirstThenInstalls() {
        val splash = updateDialog(0)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        pressDialog(R.id.ok)
        val ask = nextIntent()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.action)
        // The settings screen answers "canceled" even after the user allowed installs.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The result goes to the splash that asked for it; the expected ACTION_VIEW shows that
        // install follows the permission check, not the result code.
        shadowOf(splash).receiveResult(ask, Activity.RESULT_CANCELED, null)
        assertEquals(Intent.ACTION_VIEW, nextIntent().action)
    }

    @Test
    fun optionalUpdateCanBeSkippedAndForcedOneCopiesTheLink() {
        updateDialog(0)
        pressDialog(R.id.cancel)
        // Cancelling an optional update lets start-up go on to the next screen.
        settled(next())

        updateDialog(1)
        pressDialog(R.id.cancel)
        // Cancelling a forced update instead toasts b9, copies the download link and leaves the
        // dialog open.
        waitForToast(tr("b9"))
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.endsWith("/download/app.apk"))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun failedDownloadToasts() {
        updateDialog(0)
        // The backend is stopped only after the dialog shows, so the config and version check
        // succeed and only the download fails.
        backend.stop()
        pressDialog(R.id.ok)
        waitForToast(tr("b8"))
        backend = stub.StubBackend(stub.StubBackend.DEFAULT_PORT)
    }
}
