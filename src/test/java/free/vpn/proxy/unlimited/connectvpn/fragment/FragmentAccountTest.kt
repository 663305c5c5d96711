/*
 * Robolectric tests for the account side of the dashboard: paying through a web page, the profile
 * tab's account data and logout, clearing the cache, and changing the password. They also cover
 * switching language, the customer-service and help pages, and the update check. Each test starts
 * from a guest or account dashboard built by FragmentTestBase and drives views through
 * fragment.view lookups. Asynchronous results are awaited with Host.runUntil or waitForToast
 * before each check. The payment flow depends on the backend's order state, which the test changes
 * through backend.markPaid between two closes of the page.
 */
package free.vpn.proxy.unlimited.connectvpn.fragment

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.DashboardActivity
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.DashboardFragment
import free.vpn.proxy.unlimited.connectvpn.ui.language.LanguageFragment
import free.vpn.proxy.unlimited.connectvpn.ui.login.LoginActivity
import free.vpn.proxy.unlimited.connectvpn.ui.password.PasswordFragment
import free.vpn.proxy.unlimited.connectvpn.ui.payment.PaymentFragment
import free.vpn.proxy.unlimited.connectvpn.ui.profile.ProfileFragment
import free.vpn.proxy.unlimited.connectvpn.ui.web.WebViewFragment
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Purchase, profile (password, language, pages, update) and web page. */
class FragmentAccountTest : FragmentTestBase() {
    /**
     * Waits up to WAIT for a showing dialog and compares its tv_content text, the layout these
     * custom dialogs use.
     */
    private fun dialogShows(content: String) {
        Host.runUntil({ ShadowDialog.getLatestDialog()?.isShowing == true }, WAIT)
        assertEquals(content, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text)
    }

    /** Chooses the web pay type in the pay menu and returns the order's page. */
    private fun payOnTheWeb(dash: DashboardActivity, pay: PaymentFragment): WebViewFragment {
        // Tapping pay opens a popup; the first entry of its button list must be the web option,
        // and tapping it opens a WebViewFragment.
        pay.view<View>(R.id.tv_pay).performClick()
        val menu = shadowOf(app).latestPopupWindow.contentView
        val buttons = menu.findViewById<ViewGroup>(R.id.llButtonList)
        assertEquals("Pay on the web", (buttons.getChildAt(0) as TextView).text)
        buttons.getChildAt(0).performClick()
        return dash.fragment()
    }

    /**
     * The URL the WebView last loaded, as recorded by its shadow; a reload does not change it.
     */
    private fun WebViewFragment.url() = shadowOf(view<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun guestIsAskedToLogInBeforePaying() {
        val pay = dashboardAsGuest().tab<PaymentFragment>(R.id.tab_payment)
        // The pay button is only used once both package cards have loaded.
        Host.runUntil({ pay.view<ViewGroup>(R.id.cards_container).childCount == 2 }, WAIT)
        pay.view<View>(R.id.tv_pay).performClick()
        dialogShows(lt("075"))
        // Confirming the login prompt leads to LoginActivity and leaves no stored token, so the
        // guest's token is dropped on the way.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        next<LoginActivity>()
        assertNull(StorageUtil.getToken())
    }

    @Test
    fun webPaymentOpensItsPageAndClosingChecksTheOrder() {
        val dash = dashboardAsAccount()
        val pay = dash.tab<PaymentFragment>(R.id.tab_payment)
        val cards = pay.view<ViewGroup>(R.id.cards_container)
        // settle lets the cards load; tapping the second card must give it the selected
        // background.
        settle()
        cards.getChildAt(1).performClick()
        assertEquals(R.drawable.package_select_bg,
            shadowOf(cards.getChildAt(1).findViewById<View>(R.id.ll_root).background).createdFromResId)

        var page = payOnTheWeb(dash, pay)
        // The page opened for an order carries its order number in the query.
        assertTrue(page.url().contains("/page/pay?order_no="))
        page.view<View>(R.id.btn_close).performClick()
        // Closing the page of an order the backend still holds unpaid gives this toast and leaves
        // the time tip unchanged.
        waitForToast("The order is not paid yet")

        val tip = dash.fragment<DashboardFragment>().view<TextView>(R.id.fl_tip_time)
        assertEquals(lt("073"), tip.text)
        cards.getChildAt(0).performClick()
        page = payOnTheWeb(dash, pay)
        // The backend marks the newest order paid before refresh, so the next close finds it paid.
        backend.markPaid(backend.lastOrderNo())
        page.view<View>(R.id.btn_refresh).performClick()
        // Refresh reloads the WebView exactly once.
        assertEquals(1, shadowOf(page.view<WebView>(R.id.web_view)).reloadInvocations)
        page.view<View>(R.id.btn_close).performClick()
        waitForToast(lt("074"))
        // After payment the tip counts down from just under 24 hours, matching 23:59 followed by
        // seconds.
        Host.runUntil({ Regex("23:59:\\d\\d").matches(tip.text) }, WAIT)
        assertEquals(View.VISIBLE, dash.findViewById<View>(R.id.bottomLayout).visibility)
    }

    @Test
    fun profileShowsTheAccountAndLogsOut() {
        val me = dashboardAsAccount().tab<ProfileFragment>(R.id.tab_profile)
        // The profile shows the account name and the stored VIP expiry, and hides the login button
        // for a logged-in account.
        assertEquals("dora", me.view<TextView>(R.id.email_text).text)
        assertEquals(StorageUtil.getUser()!!.vip_time_, me.view<TextView>(R.id.vip_expire_date).text)
        assertEquals(View.GONE, me.view<View>(R.id.login_btn).visibility)
        me.view<View>(R.id.btn_logout).performClick()
        next<LoginActivity>()
        // Logout both opens login and removes the stored token.
        assertNull(StorageUtil.getToken())
    }

    @Test
    fun clearCacheAsksThenLeavesForTheLoginScreenAndKeepsTheApiConfig() {
        val me = dashboardAsGuest().tab<ProfileFragment>(R.id.tab_profile)
        assertEquals(View.VISIBLE, me.view<View>(R.id.login_btn).visibility)
        me.view<View>(R.id.menu_clear_cache).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The clear-cache confirmation is a standard AlertDialog, so its text is read from
        // android.R.id.message.
        assertEquals(lt("053"), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After clearing, a new guest login must still work, and the customer link must be built
        // from the new token. The stored API config therefore survived the clear.
        next<LoginActivity>().fragment<Fragment>().view<View>(R.id.btn_guest_login).performClick()
        val dash = next<DashboardActivity>()
        dash.tab<ProfileFragment>(R.id.tab_profile).view<View>(R.id.menu_customer_service).performClick()
        assertTrue(dash.fragment<WebViewFragment>().url().endsWith("/page/customer?user=" + StorageUtil.getToken()))
    }

    @Test
    fun passwordChangeChecksItsFieldsThenAsksToLogInAgain() {
        val me = dashboardAsAccount().tab<ProfileFragment>(R.id.tab_profile)
        me.view<View>(R.id.menu_change_password).performClick()
        val form = me.child<PasswordFragment>()
        // Fills the three password fields and taps save; each call below expects one validation
        // outcome.
        fun save(old: String, new: String, confirm: String) {
            form.view<EditText>(R.id.et_old_password).setText(old)
            form.view<EditText>(R.id.et_password).setText(new)
            form.view<EditText>(R.id.et_confirm_password).setText(confirm)
            form.view<View>(R.id.btn_save).performClick()
        }
        // Order of checks: an empty old password, a five-character new password, a confirmation
        // mismatch, then the server refusing a wrong old password, and finally success, which
        // forces a new login.
        save("", "secret2", "secret2")
        waitForToast(lt("055"))
        save("secret1", "12345", "12345")
        waitForToast(lt("009"))
        save("secret1", "secret2", "secret3")
        waitForToast(lt("010"))
        save("wrong", "secret2", "secret2")
        waitForToast("The old password is wrong")
        save("secret1", "secret2", "secret2")
        waitForToast(lt("059"))
        next<LoginActivity>()
    }

    @Test
    fun languagePickSwitchesTheTextsAndRestartsTheDashboard() {
        val me = dashboardAsGuest().tab<ProfileFragment>(R.id.tab_profile)
        me.view<View>(R.id.menu_language).performClick()
        val list = me.child<LanguageFragment>().view<RecyclerView>(R.id.recycler_view)
        // RecyclerView only creates item views during layout, so the list is measured and laid out
        // at 1080×1920 before getChildAt.
        assertEquals(2, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("简体中文", list.getChildAt(1).findViewById<TextView>(R.id.titleLabel).text)
        list.getChildAt(1).performClick()
        // Picking the second language restarts the dashboard, which must come up with the stored
        // code cn and the tab texts in that language.
        val dash = next<DashboardActivity>()
        assertEquals("cn", StorageUtil.getCustomLocale()!!.code)
        assertEquals("首页", dash.findViewById<TextView>(R.id.tab_dashboard).text)
    }

    @Test
    fun customerServiceAndHelpOpenOverTheTabsAndCloseBack() {
        val dash = dashboardAsGuest()
        val me = dash.tab<ProfileFragment>(R.id.tab_profile)
        me.view<View>(R.id.menu_customer_service).performClick()
        var page = dash.fragment<WebViewFragment>()
        assertTrue(page.url().endsWith("/page/customer?user=" + StorageUtil.getToken()))
        // A web page opened from the profile hides the bottom tabs until it is closed.
        assertEquals(View.INVISIBLE, dash.findViewById<View>(R.id.bottomLayout).visibility)
        page.view<View>(R.id.btn_close).performClick()
        // Closing the page removes its fragment asynchronously, so the bottom bar is checked only
        // after no WebViewFragment remains.
        Host.runUntil({ dash.supportFragmentManager.fragments.none { it is WebViewFragment } }, WAIT)
        assertEquals(View.VISIBLE, dash.findViewById<View>(R.id.bottomLayout).visibility)

        me.view<View>(R.id.menu_help_center).performClick()
        page = dash.fragment()
        assertTrue(page.url().endsWith("/page/help?from=app"))
    }

    @Test
    fun checkForUpdateToastsOrShowsTheDialog() {
        val me = dashboardAsGuest().tab<ProfileFragment>(R.id.tab_profile)
        me.view<View>(R.id.menu_check_upgrade).performClick()
        // With no newer version the check only toasts; after latest_version is raised, the same
        // menu item shows the update dialog.
        waitForToast(lt("080"))
        backend.setSetting("latest_version", "9.0.0")
        me.view<View>(R.id.menu_check_upgrade).performClick()
        dialogShows("A new version with faster lines is ready.")
    }
}
