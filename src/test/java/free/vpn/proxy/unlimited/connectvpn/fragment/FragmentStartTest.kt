/*
 * Robolectric tests for the start-up path of the Fragment version. It reads the language package
 * and stores the locales, checks for updates, and then opens login or, with a stored token, the
 * dashboard. The backend's fail setting makes one API path fail at a time, which shows which
 * failures start-up can get past and which stop it. Language tables are kept on disk under lang
 * and reused while the stored md5 stays the same. The update dialog tests cover install, asking
 * for the install permission first, and skipping an optional or a forced update.
 */
package free.vpn.proxy.unlimited.connectvpn.fragment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.DashboardActivity
import free.vpn.proxy.unlimited.connectvpn.ui.login.LoginFragment
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import host.Host
import androidx.lifecycle.ViewModelProvider
import free.vpn.proxy.unlimited.connectvpn.ui.splash.SplashActivity
import free.vpn.proxy.unlimited.connectvpn.util.DeviceIdUtil
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager
import java.io.File
import unnamed.ApiViewModel

/** Start-up of the Fragment version. */
class FragmentStartTest : FragmentTestBase() {
    /**
     * The file the US language table is written to.
     */
    private fun usTable() = File(app.filesDir, "lang/us.json")

    @Test
    fun freshInstallReadsTheLanguagePackageOpensLoginAndATokenOpensTheDashboard() {
        val login = loginScreen()
        // A fresh start stores both locales from the package and picks us, so the login button
        // shows the US text.
        assertEquals(listOf("us", "cn"), StorageUtil.getLocaleDict()!!.map { it.code })
        assertEquals("us", StorageUtil.getCustomLocale()!!.code)
        val form = login.fragment<LoginFragment>()
        assertEquals("Log in", form.view<TextView>(R.id.btn_login).text)

        form.view<View>(R.id.btn_guest_login).performClick()
        next<DashboardActivity>()
        // Once a guest has logged in, the next start goes straight to the dashboard.
        splash()
        next<DashboardActivity>()
        // The device id must be stable between calls.
        assertEquals(DeviceIdUtil.getDeviceId(app), DeviceIdUtil.getDeviceId(app))
    }

    @Test
    fun withNoStoredDomainsAFailedConfigStopsWithAToast() {
        // With no domains stored yet, a failing API list stops start-up with this toast.
        backend.setSetting("fail", "/api/apis")
        splash()
        waitForToast("Network unavailable")
    }

    @Test
    fun failedStartUpStepsStillReachLoginAndAFailedPackageIsFetchedAgain() {
        // A failing language package or update check still lets start-up reach login.
        backend.setSetting("fail", "/api/lang_package")
        loginScreen()
        backend.setSetting("fail", "/api/upgrade")
        loginScreen()

        // Changing the stored md5 makes start-up download the package again; the download path is
        // made to fail.
        StorageUtil.saveLocale(StorageUtil.getLocale()!!.copy(md5 = "old"))
        backend.setSetting("fail", "/download/lang.zip")
        // ViewModelProvider on the splash returns the ApiViewModel the activity uses, so its
        // answer can be awaited.
        val answers = ViewModelProvider(splash())[ApiViewModel::class.java].langPackageRequest
        Host.runUntil({ answers.value != null }, WAIT)
        // After the failed download the old md5 is still stored, so the next start tries again and
        // replaces it.
        assertEquals("old", StorageUtil.getLocale()!!.md5)
        backend.setSetting("fail", "")
        loginScreen()
        assertNotEquals("old", StorageUtil.getLocale()!!.md5)
    }

    @Test
    fun aClosedSplashStopsItsLoadingText() {
        // The splash is built directly and destroyed once login has opened.
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        next<free.vpn.proxy.unlimited.connectvpn.ui.login.LoginActivity>()
        controller.pause().stop().destroy()
        val text = controller.get().findViewById<TextView>(R.id.loading_text_view)
        val shown = text.text.toString()
        // One second later its loading text must be unchanged, so destroying it stopped the text
        // updates.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(shown, text.text.toString())
    }

    @Test
    fun languagePackageIsKeptWhileItsMd5StaysElseDownloadedAgain() {
        loginScreen()
        // The table on disk is edited and the static table cache nulled, so the next read takes
        // the file.
        usTable().writeText("{\"001\": \"kept\"}")
        ReflectionHelpers.setStaticField(LanguageManager::class.java, "table", null)
        loginScreen()
        // With the md5 unchanged, start-up keeps the edited file instead of downloading it.
        assertEquals("kept", lt("001"))

        StorageUtil.saveLocale(StorageUtil.getLocale()!!.copy(md5 = "old"))
        loginScreen()
        // A changed md5 downloads the package again and restores the original text.
        assertEquals("Log in", lt("001"))
    }

    @Test
    fun failedTokenLoginToasts() {
        StorageUtil.saveToken("nobody")
        splash()
        Host.runUntil({ ShadowToast.getTextOfLatestToast() == "Login expired" }, WAIT)
        // An unknown token only toasts; no activity is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * Sets a newer version with the given force flag and starts the splash. It then checks the
     * update dialog's message and returns the dialog's shadow.
     */
    private fun updateDialog(force: Int): ShadowDialog {
        backend.setSetting("latest_version", "9.0.0")
        backend.setSetting("force", force)
        splash()
        Host.runUntil({ ShadowDialog.getLatestDialog()?.isShowing == true }, WAIT)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("A new version with faster lines is ready.", dialog.findViewById<TextView>(R.id.tv_content).text)
        return shadowOf(dialog)
    }

    @Test
    fun updateDownloadsAndInstalls() {
        updateDialog(0)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        val install = nextIntent()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The downloaded file must hold the full 65536 bytes.
        assertEquals(64 * 1024L, File(app.filesDir, "apk/update.apk").length())
    }

    @Test
    fun updateAsksForTheInstallPermissionFirst() {
        updateDialog(0)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // Without the permission, an AlertDialog with text 020 comes first; its positive button
        // opens the settings screen.
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(lt("020"), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, nextIntent().action)
    }

    @Test
    fun optionalUpdateGoesOnAndForcedOneCopiesTheLink() {
        updateDialog(0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        // Cancelling an optional update goes on to login.
        next<free.vpn.proxy.unlimited.connectvpn.ui.login.LoginActivity>()

        updateDialog(1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        // Cancelling a forced update toasts, copies the download link and leaves the dialog
        // showing.
        waitForToast(lt("071"))
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.endsWith("/download/app.apk"))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
