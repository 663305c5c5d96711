package free.vpn.proxy.unlimited.connectvpn.ui.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import free.vpn.proxy.unlimited.connectvpn.R

/** The Fragment version's sign-in screen: LoginFragment, or RegisterFragment after switchForm(). */
class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_host)
        if (savedInstanceState == null) switchForm(0)
    }

    /** Index 1 (the default) shows the register form, 0 the login form. */
    fun switchForm(index: Int = 1) {
        val fragment = if (index == 0) LoginFragment() else RegisterFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }
}
