/*
 * Drives the account screens through the AppTestBase helpers against the StubBackend that each
 * test starts fresh. Each test reaches Main as a guest or as a newly registered account, clicks
 * real views, and then waits for a toast or the next activity rather than sleeping. Field checks
 * are shown by filling one field per click, so each click trips exactly one rule before the next
 * one is tested. The helpers reach the login and register screens only by logging out of Main, so
 * most tests start with a logout.
 */
package free.vpn.proxy.unlimited.connectvpn

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import free.vpn.proxy.unlimited.connectvpn.ui.ChangePasswordActivity
import free.vpn.proxy.unlimited.connectvpn.ui.LoginActivity
import free.vpn.proxy.unlimited.connectvpn.ui.MainActivity
import free.vpn.proxy.unlimited.connectvpn.ui.RegisterActivity
import free.vpn.proxy.unlimited.connectvpn.ui.WebViewActivity
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Login, guest, register, My tab, change password, web page. */
class AccountTest : AppTestBase() {

    @Test
    fun accountLoginChecksFieldsAndPassword() {
        // Registering bob first puts the account on the server, and logging out opens a login
        // screen whose fields are untouched, so the first click runs with both fields empty.
        val login = logout(mainAsAccount("bob", "pw1"))
        login.binding.tvLogin.performClick()
        waitForToast(tr("b38"))
        login.binding.etAccount.setText("bob")
        login.binding.tvLogin.performClick()
        // With an account typed but no password, a different toast shows, so the checks run in a
        // fixed order: account, then password, then the server.
        waitForToast(tr("b39"))
        login.binding.etPassword.setText("wrong")
        login.binding.tvLogin.performClick()
        // This text is not a translation key but the server's own message, so it proves the
        // request reached the backend and was refused there.
        waitForToast("Wrong account or password")
        login.binding.etPassword.setText("pw1")
        login.binding.tvLogin.performClick()
        next<MainActivity>()
        assertEquals("bob", AppHelper.userInfo.userName)
        // A registered account has userType 1, while the guest test below expects 0.
        assertEquals(1, AppHelper.userInfo.userType)
    }

    @Test
    fun guestLoginMakesAGuestWhoIsOfferedRegistration() {
        val main = mainAsGuest()
        assertEquals(0, AppHelper.userInfo.userType)
        assertEquals(View.VISIBLE, main.binding.layoutMy.tvToReg.visibility)
        // A guest is refused with a toast before any change-password screen opens.
        main.binding.layoutMy.tvPassword.performClick()
        waitForToast(tr("b15"))
    }

    @Test
    fun registerChecksFieldsTheConfirmationAndDuplicates() {
        // carol already exists on the server, which sets up the duplicate case at the end of this
        // test.
        logout(mainAsAccount("carol", "pw"))
        launchToLogin().binding.tvToReg.performClick()
        val register: RegisterActivity = next()
        register.binding.tvReg.performClick()
        waitForToast(tr("a37"))
        register.binding.etAccount.setText("carol")
        register.binding.etPassword.setText("pw")
        register.binding.tvReg.performClick()
        // An empty confirmation gives the same a45 toast that a mismatch gives, checked next.
        waitForToast(tr("a45"))
        register.binding.etPasswordConfirm.setText("pw2")
        register.binding.tvReg.performClick()
        // settle() is used instead of waitForToast because a mismatch must not raise a new text;
        // after every pending answer has run, the latest toast must still read a45.
        settle()
        assertEquals(tr("a45"), ShadowToast.getTextOfLatestToast())
        register.binding.etPasswordConfirm.setText("pw")
        register.binding.tvReg.performClick()
        // Only when the confirmation matches does the request go out, and the server rejects the
        // existing name.
        waitForToast("This account already exists")
    }

    @Test
    fun logoutKeepsOnlyTheCachedConfig() {
        val main = mainAsGuest()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val cached = prefs.getString("key_api_urls", "")
        logout(main)
        // Logging out wipes every default preference except the cached API address list, and that
        // entry keeps its exact value.
        assertEquals(setOf("key_api_urls"), prefs.all.keys)
        assertEquals(cached, prefs.getString("key_api_urls", ""))
    }

    @Test
    fun helpAndCustomerServiceOpenWebPages() {
        val main = mainAsGuest()
        main.binding.layoutMy.tvHelp.performClick()
        // nextIntent reads the requested intent without starting WebViewActivity, so only its
        // extras are checked.
        val help = nextIntent()
        assertEquals(WebViewActivity::class.java.name, help.component!!.className)
        assertEquals(tr("a5"), help.getStringExtra("title"))
        // The help URL carries the current user token as its user parameter.
        assertTrue(help.getStringExtra("url")!!.endsWith("/page/help?from=app&user=" + AppHelper.userInfo.user))
        main.binding.layoutMy.tvKf.performClick()
        assertTrue(nextIntent().getStringExtra("url")!!.endsWith("/page/customer"))
    }

    @Test
    fun changePasswordChecksThenSaves() {
        val main = mainAsAccount("dave", "old")
        main.binding.layoutMy.tvPassword.performClick()
        val change: ChangePasswordActivity = next()
        // These views are found by id rather than through a binding; each call fills all three
        // fields and then submits.
        fun fill(old: String, new: String, again: String) {
            change.findViewById<EditText>(R.id.et_password1).setText(old)
            change.findViewById<EditText>(R.id.et_password2).setText(new)
            change.findViewById<EditText>(R.id.et_password3).setText(again)
            change.findViewById<TextView>(R.id.tv_change).performClick()
        }
        // The mismatch between the new password and its repeat is caught before the old password
        // is sent to the server.
        fill("old", "new", "other")
        waitForToast("输入的密码不一致")
        fill("bad", "new", "new")
        waitForToast("The old password is wrong")
        fill("old", "new", "new")
        waitForToast("密码修改成功")
        assertTrue(change.isFinishing)

        // Logging in again with the new password proves the change was saved on the server, not
        // just on screen.
        val login = logout(main)
        login.binding.etAccount.setText("dave")
        login.binding.etPassword.setText("new")
        login.binding.tvLogin.performClick()
        next<MainActivity>()
    }

    @Test
    fun webPageShowsItsTitleAndClosesOnPaySuccess() {
        val intent = Intent(app, WebViewActivity::class.java).putExtra("title", "Help").putExtra("url", "about:blank")
        // Host.start launches the page directly, and about:blank keeps the WebView off the
        // network.
        val page = Host.start(intent)
        assertEquals("Help", page.findViewById<TextView>(R.id.tv_title).text)
        WebViewActivity.JsBridge(page).paySuccess()
        // The paySuccess bridge call sets result code 201 and finishes the page.
        assertEquals(201, shadowOf(page).resultCode)
        assertTrue(page.isFinishing)
    }
}
