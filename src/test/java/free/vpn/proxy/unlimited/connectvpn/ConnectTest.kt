/*
 * Covers connecting and disconnecting from Main, the routing-mode buttons, the countdown tip, and
 * the JSON config that ConfigBuilder produces. The connect helper does by hand what the platform
 * would do: it accepts the VPN consent, catches the service intent, and starts ProxyService with
 * Robolectric, because nothing starts the service on its own here. Each test writes its line and
 * mode into the SETTING MMKV store before launching Main, which reads them at start. Other tests
 * drive ProxyService and VpnManager directly, and check the state codes from StatusListener (1
 * starting, 2 connected, 3 stopped).
 */
package free.vpn.proxy.unlimited.connectvpn

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import com.tencent.mmkv.MMKV
import config.ConfigBuilder
import free.vpn.proxy.unlimited.connectvpn.model.LineBean
import free.vpn.proxy.unlimited.connectvpn.service.ProxyService
import free.vpn.proxy.unlimited.connectvpn.ui.AppActivity
import free.vpn.proxy.unlimited.connectvpn.ui.LineActivity
import free.vpn.proxy.unlimited.connectvpn.ui.MainActivity
import free.vpn.proxy.unlimited.connectvpn.ui.TipCountdownTimer
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import free.vpn.proxy.unlimited.connectvpn.utils.ServiceBroadcaster
import host.Host
import host.ShadowVpnServiceBuilder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers
import v2ray.Instance
import vpn.control.VpnManager

/** Connect and disconnect, routing mode, countdown, and the proxy config they rest on. */
class ConnectTest : AppTestBase() {
    /**
     * The same multi-process MMKV store the app reads for the selected line, routing mode and
     * per-app set; tests write here before Main starts.
     */
    private val settings get() = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
    /**
     * Both lines point at the loopback address, on ports 10086 and 10088; connectsThenDisconnects
     * reads 10086 back out of the generated config.
     */
    private val freeLine = LineBean("1", 1, 1, "us", "United States 01", "", "127.0.0.1", "10086")
    private val vipLine = LineBean("3", 0, 1, "sg", "Singapore VIP", "", "127.0.0.1", "10088")

    /**
     * Button states are compared by the resource id their background was inflated from, such as
     * R.mipmap.connect_idle.
     */
    private fun background(view: View) = shadowOf(view.background).createdFromResId

    /** Taps connect, grants the VPN consent, and does the host's part of starting the service. */
    private fun connect(main: MainActivity): Intent {
        // Waits for the consent activity the tap asks for, then answers it, because the service is
        // started only after a RESULT_OK reply.
        main.binding.layoutHome.ivConn.performClick()
        val consent = shadowOf(main).let { s ->
            Host.runUntil({ s.peekNextStartedActivityForResult() != null }, WAIT)
            s.nextStartedActivityForResult
        }
        // With a null prepare result, VpnService.prepare reports that consent is already given, so
        // no second consent request follows.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, Intent())
        var start: Intent? = null
        Host.runUntil({ shadowOf(app).nextStartedService.also { start = it } != null }, WAIT)
        // The captured intent is turned into a running ProxyService by hand; create and
        // startCommand stand in for the system start.
        Robolectric.buildService(ProxyService::class.java, start).create().startCommand(0, 1)
        return start!!
    }

    @Test
    fun connectWithoutLineOpensTheLineList() {
        // With no line chosen, connecting opens the line list instead of starting anything.
        mainAsGuest().binding.layoutHome.ivConn.performClick()
        assertEquals(LineActivity::class.java.name, nextIntent().component!!.className)
    }

    @Test
    fun noTimeLeftOnAVipLineToastsAndOpensBuy() {
        // A fresh guest has no time left, so choosing a VIP line gets a toast, switches to the Buy
        // tab, and leaves the button idle.
        settings.encode("pref_select_line", vipLine)
        val main = mainAsGuest()
        main.binding.layoutHome.ivConn.performClick()
        waitForToast(tr("b28"))
        assertEquals(View.VISIBLE, main.binding.layoutBuy.tabBuy.visibility)
        assertEquals(R.mipmap.connect_idle, background(main.binding.layoutHome.ivConn))
    }

    @Test
    fun connectsThenDisconnects() {
        settings.encode("pref_select_line", freeLine)
        val main = mainAsGuest()
        val start = connect(main)
        // The service intent's uri extra carries the whole JSON config, and the first outbound's
        // vnext entry holds the server.
        val config = JSONObject(start.getStringExtra("uri")!!)
        val server = config.getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings")
            .getJSONArray("vnext").getJSONObject(0)
        assertEquals(10086, server.getInt("port"))
        // The user entry's id is the account's uuid.
        assertEquals(AppHelper.userInfo.uuid, server.getJSONArray("users").getJSONObject(0).getString("id"))
        Host.runUntil({ background(main.binding.layoutHome.ivConn) == R.mipmap.connect_connected }, WAIT)
        // State 2 is connected; ServiceBroadcaster is enabled only while connected and is off
        // again after disconnecting.
        assertEquals(2, VpnManager.getInstance().state)
        assertTrue(ServiceBroadcaster.enabled)

        main.binding.layoutHome.ivConn.performClick()
        Host.runUntil({ background(main.binding.layoutHome.ivConn) == R.mipmap.connect_idle }, WAIT)
        assertEquals(3, VpnManager.getInstance().state)
        assertFalse(ServiceBroadcaster.enabled)
    }

    @Test
    fun appModeTunnelsOnlyTheChosenApps() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.chat"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.chat" }
        })
        // Mode "3" is the per-app mode.
        settings.encode("pref_routing_mode", "3")
        // net.gone is no longer installed.
        settings.encode("key_app_proxy_set", setOf("net.gone", "com.example.chat"))
        settings.encode("pref_select_line", freeLine)
        connect(mainAsGuest())
        // The shadow VPN builder keeps the last config, and only the chosen app that is still
        // installed is let through the tunnel.
        val allowed = ReflectionHelpers.getField<List<String>>(ShadowVpnServiceBuilder.lastConfig, "allowedApplications")
        assertEquals(listOf("com.example.chat"), allowed)
    }

    @Test
    fun aCoreThatFailsToStartOrARestartWithoutIntentReportsStopped() {
        // The receiver must be registered so that ProxyService's state broadcasts reach
        // VpnManager; the state is set to 1 first so the change to 3 can be seen.
        VpnManager.getInstance().registerStatusReceiver(app)
        VpnManager.getInstance().setState(1)
        // A config with no outbounds makes the core fail to start, which must end in state 3.
        val intent = Intent(app, ProxyService::class.java).putExtra("uri", "{\"outbounds\":[]}")
        Robolectric.buildService(ProxyService::class.java, intent).create().startCommand(0, 1)
        Host.runUntil({ VpnManager.getInstance().state == 3 }, WAIT)

        VpnManager.getInstance().setState(1)
        // A null intent is what a restart by the system passes; it must also report state 3.
        Robolectric.buildService(ProxyService::class.java).create().get().onStartCommand(null, 0, 1)
        Host.runUntil({ VpnManager.getInstance().state == 3 }, WAIT)
    }

    /**
     * Reaches through ProxyService's proxyInstance field to its core Instance by reflection.
     */
    private fun core(service: ProxyService): Instance =
        ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(service, "proxyInstance"), "instance")

    @Test
    fun aRepeatedStartOrADestroyStopsTheRunningCore() {
        VpnManager.getInstance().registerStatusReceiver(app)
        // The last argument is the routing mode, as in the loop at the end of this file.
        val config = ConfigBuilder().build("127.0.0.1", 10086, "id-1", 0, 1)
        val service = Robolectric.buildService(ProxyService::class.java, Intent(app, ProxyService::class.java).putExtra("uri", config))
        // A second start on the same service replaces the core, and the first core must already be
        // stopped.
        val first = core(service.create().startCommand(0, 1).get())
        val second = core(service.startCommand(0, 2).get())
        assertFalse(first.isRunning)
        assertTrue(second.isRunning)
        // Destroying the service stops the remaining core and reports state 3.
        service.destroy()
        assertFalse(second.isRunning)
        Host.runUntil({ VpnManager.getInstance().state == 3 }, WAIT)
    }

    @Test
    fun routingModeIsStoredAndHighlightedAndConfirmedWhileConnected() {
        val main = mainAsGuest()
        val home = main.binding.layoutHome
        // Tapping the partial mode stores "2" and switches the highlight without asking, since
        // nothing is connected.
        home.tvModePart.performClick()
        assertEquals("2", settings.decodeString("pref_routing_mode"))
        assertEquals(R.drawable.mode_on, background(home.tvModePart))
        assertEquals(R.drawable.mode_global_off, background(home.tvModeGlobal))

        // Pretending to be connected makes a mode change ask first, with the b27 message.
        ServiceBroadcaster.enabled = true
        home.tvModeGlobal.performClick()
        assertEquals(tr("b27"), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text)
        // As in logout, the cancel-id button is the one that goes ahead: mode "1" is stored and a
        // vpn_service broadcast with action 1 is sent.
        pressDialog(R.id.cancel)
        assertEquals("1", settings.decodeString("pref_routing_mode"))
        assertEquals(R.drawable.mode_global_on, background(home.tvModeGlobal))
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "vpn_service" && it.getIntExtra("action", 0) == 1 })

        // Once disconnected, choosing app mode stores "3" and opens AppActivity to pick the apps.
        ServiceBroadcaster.enabled = false
        home.tvModeApp.performClick()
        assertEquals("3", settings.decodeString("pref_routing_mode"))
        assertEquals(AppActivity::class.java.name, nextIntent().component!!.className)
    }

    @Test
    fun countdownShowsTheLastDayAndStopsAtZero() {
        val main = mainAsGuest()
        val tip = main.binding.layoutHome.tvTipTime
        // The timer's callbacks are called directly, so no real time passes.
        val timer = TipCountdownTimer(0, main)
        // 86,399,000 ms is 86,399 s, that is 23 h 59 min 59 s, shown as "23:59:59".
        timer.onTick(86_399_000)
        assertEquals("23:59:59", tip.text)
        // A full day (86,400,000 ms) or more hides the tip.
        timer.onTick(86_400_000)
        assertEquals(View.GONE, tip.visibility)
        // When the timer finishes while connected, the tip shows b17 and the same vpn_service
        // action-1 broadcast as a mode change is sent.
        VpnManager.getInstance().setState(2)
        timer.onFinish()
        assertEquals(tr("b17"), tip.text)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "vpn_service" && it.getIntExtra("action", 0) == 1 })
    }

    @Test
    fun configSendsPrivateAddressesDirectOnlyInMode2() {
        for (mode in 1..3) {
            // Instance(config).close() shows the core accepts each mode's config; only mode 2 adds
            // a rule, and it routes geoip:private straight out as direct.
            val config = ConfigBuilder().build("203.0.113.7", 443, "id-1", 0, mode)
            Instance(config).close()
            val rules = JSONObject(config).getJSONObject("routing").getJSONArray("rules")
            if (mode == 2) {
                assertEquals("geoip:private", rules.getJSONObject(0).getJSONArray("ip").getString(0))
                assertEquals("direct", rules.getJSONObject(0).getString("outboundTag"))
            } else {
                assertEquals(0, rules.length())
            }
        }
    }
}
