package free.vpn.proxy.unlimited.connectvpn.ui.dashboard

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Probes the config's test server with a TCP connect off the main thread: reachable goes on to
 * the VPN consent, unreachable asks for another server (the tried ids are ignored).
 */
suspend fun checkServer(serverIp: String?, serverPort: Int, fragment: DashboardFragment) {
    val reachable = withContext(Dispatchers.IO) {
        try {
            Socket().use { it.connect(InetSocketAddress(serverIp, serverPort), 3000) }
            true
        } catch (e: IOException) {
            false
        }
    }
    if (reachable) fragment.vpnPre() else fragment.getConnectionInfo()
}
