package free.vpn.proxy.unlimited.connectvpn

import android.app.Application
import android.content.Intent
import android.widget.TextView
import app.api.ApiRequest
import okhttp3.OkHttpClient
import free.vpn.proxy.unlimited.connectvpn.ui.LoginActivity
import free.vpn.proxy.unlimited.connectvpn.ui.MainActivity
import free.vpn.proxy.unlimited.connectvpn.ui.RegisterActivity
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager
import free.vpn.proxy.unlimited.connectvpn.utils.ServiceBroadcaster
import host.Host
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import androidx.core.content.FileProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import payment.PayManager
import stub.StubBackend
import vpn.control.VpnManager

/** Runs each test against a fresh stub backend, with the app's process-wide state reset. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var backend: StubBackend
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = StubBackend(StubBackend.DEFAULT_PORT)
        VpnManager.INSTANCE = null
        AppHelper.updateUserInfo()
        ServiceBroadcaster.enabled = false
        PayManager.clear()
        // FileProvider caches its roots per process; each test has its own files folder.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    @After
    fun stopBackend() {
        // Requests still in flight would answer into the next test's main looper.
        try {
            settle()
        } finally {
            backend.stop()
        }
    }

    /** Waits until no request is in flight and its answer has run. */
    fun settle() {
        val client = ReflectionHelpers.getStaticField<OkHttpClient>(ApiRequest::class.java, "client")
        Host.runUntil({ client.dispatcher.runningCallsCount() == 0 }, WAIT)
        Host.runUntil({ true }, 0)
    }

    fun tr(key: String) = LocaleManager.getTranslation(key)

    fun waitForToast(text: String) = Host.runUntil({ ShadowToast.getTextOfLatestToast() == text }, WAIT)

    fun <T> next(): T {
        @Suppress("UNCHECKED_CAST")
        return Host.next(WAIT) as T
    }

    /** Presses a button of the latest dialog (R.id.ok or R.id.cancel). */
    fun pressDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()
    }

    /** A fresh install starts as a new guest; logging out reaches the login screen. */
    fun launchToLogin(): LoginActivity = logout(mainAsGuest())

    fun logout(main: MainActivity): LoginActivity {
        main.binding.layoutMy.flQuit.performClick()
        pressDialog(R.id.cancel)
        return next()
    }

    fun mainAsGuest(): MainActivity {
        Host.launch()
        return settled(next())
    }

    /** Waits for Main's first user refresh, so that no answer lands after the test moves on. */
    fun settled(main: MainActivity): MainActivity {
        Host.runUntil({ main.loadingDialog?.isShowing == false }, WAIT)
        return main
    }

    fun mainAsAccount(name: String = "alice", password: String = "secret"): MainActivity {
        launchToLogin().binding.tvToReg.performClick()
        val register: RegisterActivity = next()
        register.binding.etAccount.setText(name)
        register.binding.etPassword.setText(password)
        register.binding.etPasswordConfirm.setText(password)
        register.binding.tvReg.performClick()
        return settled(next())
    }

    /** The next activity the app asked for, not started. */
    fun nextIntent(): Intent {
        var intent: Intent? = null
        Host.runUntil({ shadowOf(app).nextStartedActivity.also { intent = it } != null }, WAIT)
        return intent!!
    }

    companion object {
        const val WAIT = 10_000L
    }
}
