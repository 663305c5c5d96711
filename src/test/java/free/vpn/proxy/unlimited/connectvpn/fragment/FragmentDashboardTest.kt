/*
 * Robolectric tests for the home tab: switching tabs, picking a line, routing mode, connecting and
 * stopping, the bonus, the VIP countdown and the notice marquee. Connecting goes through the
 * connect helper. It taps the button, grants VPN consent, and then creates and starts ProxyService
 * itself. After that it waits for VpnManager to reach state 2 and returns the server entry of the
 * config passed in the start intent. Servers count as reachable only when a test opens a loopback
 * ServerSocket on their port with listen, closed by use at the end of the block.
 */
package free.vpn.proxy.unlimited.connectvpn.fragment

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.model.Line
import free.vpn.proxy.unlimited.connectvpn.service.ProxyService
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.DashboardActivity
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.DashboardFragment
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.LinkSpan
import free.vpn.proxy.unlimited.connectvpn.ui.line.LineFragment
import free.vpn.proxy.unlimited.connectvpn.ui.payment.PaymentFragment
import free.vpn.proxy.unlimited.connectvpn.ui.profile.ProfileFragment
import free.vpn.proxy.unlimited.connectvpn.ui.web.WebViewFragment
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import host.Host
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVpnService
import vpn.control.VpnManager

/** Tabs, line choice, routing mode, connect, countdown, bonus, notice. */
class FragmentDashboardTest : FragmentTestBase() {
    /**
     * Two lines the tests store as the chosen line; the tests use the first as a free line and the
     * second as a VIP one.
     */
    private val freeLine = Line("1", "United States 01", "us", "1")
    private val vipLine = Line("3", "Singapore VIP", "sg", "0")

    /**
     * Binds a loopback listener with a backlog of 5, so a connect attempt to that port succeeds
     * while it is open.
     */
    private fun listen(port: Int) = ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"))

    /**
     * Stores the given line first, if any, so the guest dashboard starts with it chosen; with null
     * the dashboard has no line.
     */
    private fun home(line: Line? = null): DashboardFragment {
        line?.let { StorageUtil.saveCustomLine(it) }
        return dashboardAsGuest().fragment()
    }

    /**
     * The drawable resource a view's background was created from, used to tell the button and mode
     * states apart.
     */
    private fun background(view: View) = shadowOf(view.background).createdFromResId

    /** Taps connect, grants the VPN consent, and does the host's part of starting the service. */
    private fun connect(home: DashboardFragment): JSONObject {
        home.view<View>(R.id.connect_btn).performClick()
        val host = shadowOf(home.requireActivity())
        // Tapping connect first asks for VPN consent through an activity started for result.
        Host.runUntil({ host.peekNextStartedActivityForResult() != null }, WAIT)
        val consent = host.nextStartedActivityForResult
        // With a null prepare result, later VpnService.prepare calls report consent as already
        // given.
        ShadowVpnService.setPrepareResult(null)
        host.receiveResult(consent.intent, Activity.RESULT_OK, Intent())
        var start: Intent? = null
        // Robolectric records started services without running them, so the intent is captured
        // here and the service is built and started by hand.
        Host.runUntil({ shadowOf(app).nextStartedService.also { start = it } != null }, WAIT)
        Robolectric.buildService(ProxyService::class.java, start).create().startCommand(0, 1)
        // State 2 is the connected state the later checks rely on; stopping is awaited as state 3.
        Host.runUntil({ VpnManager.getInstance().state == 2 }, WAIT)
        // Returns outbounds[0].settings.vnext[0] from the JSON in the uri extra, the server entry
        // whose port and user id are checked.
        return JSONObject(start!!.getStringExtra("uri")!!).getJSONArray("outbounds").getJSONObject(0)
            .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
    }

    @Test
    fun tabsShowOneAtATime() {
        val dash = dashboardAsGuest()
        val tabs = listOf(dash.fragment<DashboardFragment>(), dash.fragment<PaymentFragment>(), dash.fragment<ProfileFragment>())
        // At first only the home tab is visible; tapping the payment tab shows it alone and
        // selects its button.
        assertEquals(listOf(false, true, true), tabs.map { it.isHidden })
        assertEquals(lt("037"), dash.findViewById<TextView>(R.id.tab_payment).text)
        dash.findViewById<View>(R.id.tab_payment).performClick()
        Host.runUntil({ tabs.map { it.isHidden } == listOf(true, false, true) }, WAIT)
        assertTrue(dash.findViewById<View>(R.id.tab_payment).isSelected)
    }

    @Test
    fun connectWithoutLineOpensThePickerWhoseChoiceIsShownAndStored() {
        val home = home()
        // Lines must be loaded before connect, so the picker it opens has items.
        Host.runUntil({ StorageUtil.getLines() != null }, WAIT)
        home.view<View>(R.id.connect_btn).performClick()
        val picker = home.child<LineFragment>()
        val list = picker.view<RecyclerView>(R.id.recycler_view)
        picker.view<View>(R.id.tv_vip).performClick()
        // The VIP filter lists two lines; the free filter is restored before the pick.
        assertEquals(2, list.adapter!!.itemCount)
        picker.view<View>(R.id.tv_free).performClick()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(1).performClick()
        // Choosing a line closes the picker, shows the line's title and stores its id.
        Host.runUntil({ home.childFragmentManager.fragments.isEmpty() }, WAIT)
        assertEquals("Japan 01", home.view<TextView>(R.id.line_title_label).text)
        assertEquals("2", StorageUtil.getCustomLine()!!.id)
    }

    @Test
    fun modeIsStoredAndRefusedUnlessIdle() {
        val home = home(freeLine)
        home.view<View>(R.id.tv_mode_rule).performClick()
        // The rule mode is stored as 1 and switches both mode buttons' backgrounds.
        assertEquals(1, StorageUtil.getUserMode())
        assertEquals(R.drawable.mode_rule_selected, background(home.view(R.id.tv_mode_rule)))
        assertEquals(R.drawable.mode_global_normal, background(home.view(R.id.tv_mode_global)))

        home.view<View>(R.id.connect_btn).performClick()
        // While connecting, a mode change is refused with toast 091 and the stored mode stays 1.
        home.view<View>(R.id.tv_mode_global).performClick()
        waitForToast(lt("091"))
        assertEquals(1, StorageUtil.getUserMode())
        // No server of the line listens here: the connect ends refused.
        waitForToast("No server is available")
        // After the refused connect the button returns to its idle background.
        assertEquals(R.mipmap.waiquan1, background(home.view(R.id.connect_btn)))
    }

    @Test
    fun connectsThroughAReachableServerThenStops() {
        listen(10086).use {
            val home = home(freeLine)
            val server = connect(home)
            assertEquals(10086, server.getInt("port"))
            // The config must carry the stored user's uuid as the server user id.
            assertEquals(StorageUtil.getUser()!!.uuid, server.getJSONArray("users").getJSONObject(0).getString("id"))
            assertEquals(R.mipmap.waiquan2, background(home.view(R.id.connect_btn)))
            assertEquals(lt("024"), home.view<TextView>(R.id.tv_connect_text).text)

            // A second tap stops the connection and the text shows the stopped state.
            home.view<View>(R.id.connect_btn).performClick()
            Host.runUntil({ VpnManager.getInstance().state == 3 }, WAIT)
            assertEquals(lt("026"), home.view<TextView>(R.id.tv_connect_text).text)
        }
    }

    @Test
    fun anUnreachableServerIsSkippedForTheNext() {
        listen(10090).use {
            // Only 10090 has a listener here, so the returned port shows that the connect moved on
            // to that server.
            assertEquals(10090, connect(home(freeLine)).getInt("port"))
        }
    }

    @Test
    fun aVipLineWithoutTimeOffersTheBonus() {
        val home = home(vipLine)
        // A VIP line without VIP time shows the bonus dialog instead of connecting, and the button
        // stays idle.
        home.view<View>(R.id.connect_btn).performClick()
        Host.runUntil({ ShadowDialog.getLatestDialog()?.isShowing == true }, WAIT)
        assertEquals(lt("081"), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text)
        assertEquals(R.mipmap.waiquan1, background(home.view(R.id.connect_btn)))
    }

    @Test
    fun bonusIsSavedAndShownAndAnAlreadyReceivedOneRefetchesTheUser() {
        val home = home()
        val receive = home.view<TextView>(R.id.receive_text_view)
        receive.performClick()
        // Receiving the bonus saves received as 1, changes the text and disables the button.
        Host.runUntil({ StorageUtil.getUser()!!.received == "1" }, WAIT)
        assertEquals(lt("070"), receive.text)
        assertFalse(receive.isEnabled)

        // Setting received back to 0 locally and redrawing re-enables the button. The backend then
        // answers that the bonus was already received, and the user is fetched again, which sets
        // received back to 1.
        StorageUtil.saveUser(StorageUtil.getUser()!!.copy(received = "0"))
        home.setupUserInfo()
        receive.performClick()
        waitForToast("The bonus was already received")
        Host.runUntil({ StorageUtil.getUser()!!.received == "1" && !receive.isEnabled }, WAIT)
    }

    @Test
    fun withoutAStoredUserTheBonusAndConnectSendNothing() {
        StorageUtil.saveCustomLine(freeLine)
        // The dashboard is started directly, without a login, so no user is stored.
        val dash = Host.start(Intent().setClassName(app, DashboardActivity::class.java.name)) as DashboardActivity
        val home = dash.fragment<DashboardFragment>()
        home.view<View>(R.id.receive_text_view).performClick()
        dash.fragment<ProfileFragment>().view<View>(R.id.receive_text_view).performClick()
        home.view<View>(R.id.connect_btn).performClick()
        // With no user, connect does nothing: the button stays enabled and shows the stopped text.
        assertTrue(home.view<View>(R.id.connect_btn).isEnabled)
        assertEquals(lt("026"), home.view<TextView>(R.id.tv_connect_text).text)
    }

    @Test
    fun countdownShowsTheTimeLeftAndAtZeroStopsAVipConnection() {
        val home = home(vipLine)
        val tip = home.view<TextView>(R.id.fl_tip_time)
        assertEquals(lt("073"), tip.text)
        home.view<View>(R.id.receive_text_view).performClick()
        // The bonus gives one hour; the pattern also accepts 01:00:00 in case no tick has passed
        // yet.
        Host.runUntil({ Regex("00:59:\\d\\d|01:00:00").matches(tip.text) }, WAIT)

        listen(10088).use { connect(home) }
        // Moving the main looper 3601 seconds ahead runs the countdown past zero. The tip goes
        // back to 073 and the VIP connection stops.
        ShadowLooper.idleMainLooper(3601, TimeUnit.SECONDS)
        assertEquals(lt("073"), tip.text)
        Host.runUntil({ VpnManager.getInstance().state == 3 }, WAIT)
        assertEquals(R.mipmap.waiquan1, background(home.view(R.id.connect_btn)))
    }

    @Test
    fun noticeShowsTheMarqueeAndItsLinkOpens() {
        val dash = dashboardAsGuest()
        val home = dash.fragment<DashboardFragment>()
        val notice = home.view<TextView>(R.id.text_notice)
        Host.runUntil({ notice.text.contains("All lines are unlimited this week.") }, WAIT)
        assertEquals(View.VISIBLE, home.view<View>(R.id.frame_notice).visibility)
        val text = notice.text as Spanned
        // The marquee text must hold exactly one LinkSpan; clicking it opens the notice page over
        // the tabs.
        text.getSpans(0, text.length, LinkSpan::class.java).single().onClick(notice)
        val page = dash.fragment<WebViewFragment>()
        assertTrue(shadowOf(page.view<WebView>(R.id.web_view)).lastLoadedUrl.endsWith("/page/notice"))
        assertEquals(View.INVISIBLE, dash.findViewById<View>(R.id.bottomLayout).visibility)
    }
}
