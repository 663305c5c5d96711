/*
 * Robolectric tests for signing in. Guest login opens the dashboard and stores a guest user of
 * type "0". Register and login check their fields locally before asking the backend and show its
 * error message. A registered user's name is still filled in on the login form after the user data
 * is cleared.
 */
package free.vpn.proxy.unlimited.connectvpn.fragment

import android.view.View
import android.widget.EditText
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.DashboardActivity
import free.vpn.proxy.unlimited.connectvpn.ui.login.LoginFragment
import free.vpn.proxy.unlimited.connectvpn.ui.login.RegisterFragment
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import org.junit.Assert.assertEquals
import org.junit.Test

/** Sign-in: login with its tips, guest login, register, and switching between the forms. */
class FragmentSignInTest : FragmentTestBase() {
    /**
     * Fills name, password and confirmation, then taps register; the outcome is read from the
     * toast or the next screen.
     */
    private fun RegisterFragment.fill(name: String, password: String, confirm: String) {
        view<EditText>(R.id.et_username).setText(name)
        view<EditText>(R.id.et_password).setText(password)
        view<EditText>(R.id.et_confirm_password).setText(confirm)
        view<View>(R.id.btn_register).performClick()
    }

    @Test
    fun guestLoginOpensTheDashboard() {
        dashboardAsGuest()
        assertEquals("0", StorageUtil.getUser()!!.usertype)
        // The stored token must be the same as the token inside the stored user.
        assertEquals(StorageUtil.getUser()!!.token, StorageUtil.getToken())
    }

    @Test
    fun registerAndLoginCheckTheirFieldsAndShowTheServersError() {
        val host = loginScreen()
        host.fragment<LoginFragment>().view<View>(R.id.btn_register).performClick()
        var register = host.fragment<RegisterFragment>()
        // A five-character password and a mismatched confirmation are both refused before anything
        // is sent.
        register.fill("dora", "12345", "12345")
        waitForToast(lt("009"))
        register.fill("dora", "secret1", "secret2")
        waitForToast(lt("010"))
        register.view<View>(R.id.btn_login).performClick()
        val login = host.fragment<LoginFragment>()
        // Login with empty fields is refused with toast 005.
        login.view<View>(R.id.btn_login).performClick()
        waitForToast(lt("005"))
        login.view<View>(R.id.btn_register).performClick()
        register = host.fragment<RegisterFragment>()
        register.fill("dora", "secret1", "secret1")
        next<DashboardActivity>()
        // A successful register logs in straight away as user type "1".
        assertEquals("1", StorageUtil.getUser()!!.usertype)

        StorageUtil.clearUserData()
        val again = loginScreen().fragment<LoginFragment>()
        // After clearUserData the login form still shows the registered name, so that name is kept
        // apart from the cleared user data.
        assertEquals("dora", again.view<EditText>(R.id.et_username).text.toString())
        again.view<EditText>(R.id.et_password).setText("wrong")
        again.view<View>(R.id.btn_login).performClick()
        // A wrong password is refused by the backend, and its message is shown as the toast.
        waitForToast("Wrong account or password")
        again.view<EditText>(R.id.et_password).setText("secret1")
        again.view<View>(R.id.btn_login).performClick()
        next<DashboardActivity>()
    }
}
