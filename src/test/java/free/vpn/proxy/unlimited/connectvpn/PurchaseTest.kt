/*
 * Drives a purchase from Main's Buy tab against the StubBackend: the tab must first load its two
 * packages, then tapping pay opens a popup window whose visible buttons are the payment methods.
 * Orders come back unpaid unless the backend's paid_on_create setting is 1, which sends the flow
 * on to PaySuccessActivity with updated user time. Guests are refused with toasts, and no popup
 * opens for them.
 */
package free.vpn.proxy.unlimited.connectvpn

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.children
import free.vpn.proxy.unlimited.connectvpn.ui.MainActivity
import free.vpn.proxy.unlimited.connectvpn.ui.PaySuccessActivity
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Purchase through the Buy tab. */
class PurchaseTest : AppTestBase() {

    /**
     * Taps pay and returns the visible buttons of the latest popup window, in layout order.
     */
    private fun payButtons(main: MainActivity): List<Button> {
        main.binding.layoutBuy.tvPay.performClick()
        val popup = shadowOf(app).latestPopupWindow
        return popup.contentView.findViewById<LinearLayout>(R.id.button_list).children
            .filter { it.visibility == View.VISIBLE }.map { it as Button }.toList()
    }

    /**
     * Paying needs the package list loaded, so this waits for its two items.
     */
    private fun buyTab(main: MainActivity) {
        main.binding.tvTabBuy.performClick()
        Host.runUntil({ main.binding.layoutBuy.rvList.adapter!!.itemCount == 2 }, WAIT)
    }

    @Test
    fun paidOrderOpensTheSuccessScreenWithTheNewTime() {
        val main = mainAsAccount()
        buyTab(main)
        val buttons = payButtons(main)
        assertEquals(listOf("WeChat Pay", "Alipay", "Pay on the web"), buttons.map { it.text.toString() })

        buttons[0].performClick()
        // By default a new order is unpaid, and the app only toasts.
        waitForToast("The order is not paid yet")

        // With paid_on_create set to 1, the next order (made with Alipay) comes back paid and
        // opens the success screen.
        backend.setSetting("paid_on_create", 1)
        payButtons(main)[1].performClick()
        val success = nextIntent()
        assertEquals(PaySuccessActivity::class.java.name, success.component!!.className)
        // pay_info joins the package name and price with " \n ", as in "1 Day \n $0.99".
        assertEquals("1 Day \n $0.99", success.getStringExtra("pay_info"))
        // Left time is refreshed to more than 86,000 after the payment.
        assertTrue(AppHelper.userInfo.leftTime > 86_000)
        val screen = Host.start(success)
        assertTrue(Host.visibleTexts(screen).contains("1 Day \n $0.99"))
    }

    @Test
    fun webPaymentOpensTheOrderPage() {
        val main = mainAsAccount()
        buyTab(main)
        payButtons(main)[2].performClick()
        val page = nextIntent()
        assertEquals(Intent.ACTION_VIEW, page.action)
        // Web payment opens an ACTION_VIEW intent whose URL ends with the order number the backend
        // created last.
        assertTrue(page.data.toString().endsWith("/page/pay?order_no=" + backend.lastOrderNo()))
    }

    @Test
    fun guestsAndMissingPackagesAreRefused() {
        val main = mainAsGuest()
        main.binding.layoutBuy.tvPay.performClick()
        // Before the Buy tab has loaded, a guest's tap gives b33.
        waitForToast(tr("b33"))
        buyTab(main)
        main.binding.layoutBuy.tvPay.performClick()
        // Once packages are shown, a guest still gets b34, and no popup window was ever opened.
        waitForToast(tr("b34"))
        assertEquals(null, shadowOf(app).latestPopupWindow)
    }
}
