package free.vpn.proxy.unlimited.connectvpn.ui.dashboard

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.ui.web.WebViewFragment

/** A notice link: a tap opens its page in a WebViewFragment over the dashboard. */
class LinkSpan(private val urlSpan: URLSpan, private val fragment: DashboardFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.hideBottomBar()
        fragment.parentFragmentManager.beginTransaction()
            .add(R.id.fragment_container, WebViewFragment.newInstance(urlSpan.url))
            .addToBackStack(null)
            .commit()
    }
}
