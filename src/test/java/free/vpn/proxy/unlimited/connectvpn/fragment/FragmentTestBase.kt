/*
 * Robolectric test base that walks the app from the splash screen through login to the dashboard,
 * using Host to start activities and pump the main looper. Before each test it resets StorageUtil,
 * NetworkManager.networkIsValid and LanguageManager's static table, whose state would otherwise
 * carry into the next test. splash, loginScreen and the dashboard helpers build on one another,
 * each clicking through the screen the previous one returned. The fragment, child and tab helpers
 * poll until a fragment of the asked type has a view, and fail after WAIT milliseconds.
 */
package free.vpn.proxy.unlimited.connectvpn.fragment

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import free.vpn.proxy.unlimited.connectvpn.AppTestBase
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.DashboardActivity
import free.vpn.proxy.unlimited.connectvpn.ui.login.LoginActivity
import free.vpn.proxy.unlimited.connectvpn.ui.login.RegisterFragment
import free.vpn.proxy.unlimited.connectvpn.ui.splash.SplashActivity
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import host.Host
import org.junit.Before
import org.robolectric.util.ReflectionHelpers
import unnamed.NetworkManager

/** The Fragment version, started by name as the host would, against the stub backend. */
abstract class FragmentTestBase : AppTestBase() {
    @Before
    fun resetFragmentVersion() {
        // These objects outlive a test's Application: clear what they hold.
        StorageUtil.clearAll()
        NetworkManager.networkIsValid = true
        // The field is found by its name, table, through reflection, so renaming it in
        // LanguageManager breaks this reset only when the test runs, not at compile time.
        ReflectionHelpers.setStaticField(LanguageManager::class.java, "table", null)
    }

    fun lt(key: String) = LanguageManager.translate(key)

    fun splash(): SplashActivity =
        Host.start(Intent().setClassName(app, SplashActivity::class.java.name)) as SplashActivity

    fun loginScreen(): LoginActivity {
        splash()
        return next()
    }

    fun dashboardAsGuest(): DashboardActivity {
        loginScreen().fragment<Fragment>().view<View>(R.id.btn_guest_login).performClick()
        return next()
    }

    fun dashboardAsAccount(name: String = "dora", password: String = "secret1"): DashboardActivity {
        val host = loginScreen()
        host.fragment<Fragment>().view<View>(R.id.btn_register).performClick()
        // Clicking register adds RegisterFragment through a fragment transaction that runs on the
        // main looper, so its fields can be filled only once it exists and has a view.
        Host.runUntil({ host.supportFragmentManager.fragments.any { it is RegisterFragment && it.view != null } }, WAIT)
        val register = host.supportFragmentManager.fragments.first { it is RegisterFragment }
        register.view<EditText>(R.id.et_username).setText(name)
        register.view<EditText>(R.id.et_password).setText(password)
        register.view<EditText>(R.id.et_confirm_password).setText(password)
        register.view<View>(R.id.btn_register).performClick()
        return next()
    }

    /** Shows a tab of the dashboard (R.id.tab_*) and returns its fragment. */
    inline fun <reified T : Fragment> DashboardActivity.tab(id: Int): T {
        findViewById<View>(id).performClick()
        val tab = fragment<T>()
        // A tab fragment can already exist while it is hidden, so waiting for its view is not
        // enough; this also waits until it is shown.
        Host.runUntil({ !tab.isHidden }, WAIT)
        return tab
    }

    inline fun <reified T : Fragment> FragmentActivity.fragment(): T {
        Host.runUntil({ supportFragmentManager.fragments.any { it is T && it.view != null } }, WAIT)
        return supportFragmentManager.fragments.first { it is T } as T
    }

    inline fun <reified T : Fragment> Fragment.child(): T {
        Host.runUntil({ childFragmentManager.fragments.any { it is T && it.view != null } }, WAIT)
        return childFragmentManager.fragments.first { it is T } as T
    }

    /**
     * requireView throws IllegalStateException before the fragment has a view, so call this after
     * fragment() or child(); an id that is not in the view gives null.
     */
    fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)
}
