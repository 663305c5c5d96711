package free.vpn.proxy.unlimited.connectvpn.service

import android.content.Context
import vpn.control.VpnManager

/**
 * The Fragment version's way into the VPN chain: VpnManager starts ProxyService with the proxy
 * core's config. ProxyService also takes the Fragment version's stop broadcast.
 */
object V2RayServiceManager {
    fun startV2Ray(context: Context, config: String) {
        val manager = VpnManager.getInstance()
        manager.registerStatusReceiver(context.applicationContext)
        manager.startVpn(config)
    }
}
