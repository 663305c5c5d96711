/*
 * Covers Main's tabs, the line chooser, the time bonus and the promotion content, all against the
 * StubBackend that AppTestBase starts for each test. Each test starts from mainAsGuest and waits
 * on view state with Host.runUntil, because package lists, line lists and promotions arrive from
 * the backend after the screen is shown. The bonus tests also read and overwrite the process-wide
 * AppHelper.userInfo to reach server-side cases.
 */
package free.vpn.proxy.unlimited.connectvpn

import android.view.View
import com.tencent.mmkv.MMKV
import free.vpn.proxy.unlimited.connectvpn.model.LineBean
import free.vpn.proxy.unlimited.connectvpn.ui.LineActivity
import free.vpn.proxy.unlimited.connectvpn.ui.MainActivity
import free.vpn.proxy.unlimited.connectvpn.ui.WebViewActivity
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Tabs, line choice, bonus, promotions. */
class MainScreenTest : AppTestBase() {

    @Test
    fun tabsShowOneAtATimeAndBuyLoadsPackages() {
        val main = mainAsGuest()
        val b = main.binding
        b.tvTabBuy.performClick()
        // Only one tab body is visible at a time, and the chosen tab button is selected.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
            listOf(b.layoutHome.tabHome.visibility, b.layoutBuy.tabBuy.visibility, b.layoutMy.tabMy.visibility))
        // The Buy tab loads its packages from the backend; two arrive.
        Host.runUntil({ b.layoutBuy.rvList.adapter!!.itemCount == 2 }, WAIT)
        assertTrue(b.tvTabBuy.isSelected)
        b.tvTabMy.performClick()
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
            listOf(b.layoutHome.tabHome.visibility, b.layoutBuy.tabBuy.visibility, b.layoutMy.tabMy.visibility))
        // The My tab's buy entry switches to the Buy tab.
        b.layoutMy.tvBuy.performClick()
        assertEquals(View.VISIBLE, b.layoutBuy.tabBuy.visibility)
        b.tvTabHome.performClick()
        assertEquals(View.VISIBLE, b.layoutHome.tabHome.visibility)
    }

    @Test
    fun lineChoiceIsStoredAndShownOnMain() {
        val main = mainAsGuest()
        main.binding.layoutHome.tvSelectLine.performClick()
        val lines: LineActivity = next()
        // The free list loads two lines; tvVip swaps it for the two VIP lines.
        Host.runUntil({ lines.binding.lineList.adapter?.itemCount == 2 }, WAIT)
        lines.binding.tvVip.performClick()
        val list = lines.binding.lineList
        Host.runUntil({ list.adapter?.itemCount == 2 }, WAIT)
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return a row.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The second VIP row is stored in MMKV as a LineBean, and the line list closes.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(lines.isFinishing)
        val chosen = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
            .decodeParcelable("pref_select_line", LineBean::class.java, LineBean())!!
        assertEquals("Germany VIP", chosen.lineName)
        assertEquals(0, chosen.free)
        assertEquals("10089", chosen.port)

        // The Main label is checked only after a bonus round trip has run on Main's looper.
        main.binding.layoutHome.tvReceive.performClick()
        waitForToast(tr("b29"))
        assertEquals("Germany VIP", main.binding.layoutHome.tvSelectLine.text)
    }

    @Test
    fun bonusIsReceivedOnce() {
        val main = mainAsGuest()
        // A fresh guest starts with 0 left time; the bonus raises it above 3500 and sets received
        // to 1.
        assertEquals(0, AppHelper.userInfo.leftTime)
        main.binding.layoutHome.tvReceive.performClick()
        waitForToast(tr("b29"))
        assertEquals(1, AppHelper.userInfo.received)
        assertTrue(AppHelper.userInfo.leftTime > 3500)
        // After receiving, the My tab's receive button is disabled, and tapping it anyway gives
        // b23.
        assertEquals(false, main.binding.layoutMy.tvReceive.isEnabled)
        main.binding.layoutMy.tvReceive.performClick()
        waitForToast(tr("b23"))
    }

    @Test
    fun alreadyReceivedOnTheServerToastsItsMessage() {
        val main = mainAsGuest()
        main.binding.layoutHome.tvReceive.performClick()
        waitForToast(tr("b29"))
        // Resetting received to 0 locally while keeping the same token makes the app ask again, so
        // the server's own refusal message is toasted.
        AppHelper.updateUserInfo(org.json.JSONObject(
            "{left_time:1,token:'${AppHelper.userInfo.user}',username:u,vip_time_:v,usertype:0,left_time_pc:p,uuid:x,received:0}"))
        main.binding.layoutHome.tvReceive.performClick()
        waitForToast("The bonus was already received")
    }

    @Test
    fun promotionsShowTheNoticeAndShareAndOpenTheirLinks() {
        val main: MainActivity = mainAsGuest()
        val my = main.binding.layoutMy
        // Promotions arrive after the screen is shown, so the share entry is visible only once
        // they have loaded.
        Host.runUntil({ my.flShare.visibility == View.VISIBLE }, WAIT)
        assertEquals("Share with friends", my.tvShareTitle.text)
        assertTrue(Host.visibleTexts(main).contains("All lines are unlimited this week."))
        main.binding.layoutHome.flNotice.performClick()
        val notice = nextIntent()
        assertEquals(WebViewActivity::class.java.name, notice.component!!.className)
        assertTrue(notice.getStringExtra("url")!!.endsWith("/page/notice"))
        my.flShare.performClick()
        assertTrue(nextIntent().getStringExtra("url")!!.endsWith("/page/share"))
        // The home banner gets one promotion.
        assertEquals(1, main.binding.layoutHome.adBanner.realCount)
    }
}
