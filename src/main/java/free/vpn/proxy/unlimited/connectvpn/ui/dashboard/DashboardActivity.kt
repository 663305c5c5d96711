package free.vpn.proxy.unlimited.connectvpn.ui.dashboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.ui.payment.PaymentFragment
import free.vpn.proxy.unlimited.connectvpn.ui.profile.ProfileFragment
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager

/**
 * The Fragment version's main screen: the home, buy and profile tabs live in fragment_container
 * and show one at a time; the bottomLayout bar switches them. Pages the tabs open (web pages) are
 * added on top in the same container. A paid order's broadcast has the home tab reload the user.
 */
class DashboardActivity : AppCompatActivity() {
    private val tabs = listOf<Fragment>(DashboardFragment(), PaymentFragment(), ProfileFragment())
    private val tabViews = ArrayList<TextView>()
    private val userReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = (tabs[0] as DashboardFragment).setupUserInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { index, tab ->
            transaction.add(R.id.fragment_container, tab)
            if (index > 0) transaction.hide(tab)
        }
        transaction.commitNow()
        val ids = listOf(R.id.tab_dashboard, R.id.tab_payment, R.id.tab_profile)
        val labels = listOf("036", "037", "039")
        ids.forEachIndexed { index, id ->
            val tabView = findViewById<TextView>(id)
            tabView.text = LanguageManager.translate(labels[index])
            tabView.setOnClickListener { showTab(index) }
            tabViews.add(tabView)
        }
        tabViews[0].isSelected = true
        val filter = IntentFilter("free.vpn.proxy.unlimited.connectvpn.MyBroadcastReceiver")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(userReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(userReceiver, filter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
    }

    override fun onDestroy() {
        unregisterReceiver(userReceiver)
        super.onDestroy()
    }

    fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab -> if (i == index) transaction.show(tab) else transaction.hide(tab) }
        transaction.commit()
        tabViews.forEachIndexed { i, view -> view.isSelected = i == index }
    }
}
