/*
 * Runs the VPN tunnel: a start command or a "vpn_service" broadcast carries a config uri, setupVpn
 * builds the TUN interface, and a ProxyRunner is started on it. The state in vpnInterface,
 * proxyInstance, running and currentUri is reset by cleanup before each new start. Results go back
 * to the app as "vpn_app" broadcasts, status 2 after a successful start and 3 otherwise. A stop
 * can come from action 1, STOP_ACTION with key 4, or onDestroy.
 */
package free.vpn.proxy.unlimited.connectvpn.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.StrictMode
import com.tencent.mmkv.MMKV
import control.ProxyRunner
import control.ServiceRegistry
import vpn.control.VpnManager
import v2ray.Instance

class ProxyService : VpnService() {

    private var vpnInterface: ParcelFileDescriptor? = null
    private var coreInstance: Instance? = null

    /**
     * Starts true so the first onStartCommand runs cleanup; cleanup sets it false, and it becomes
     * true again only after ProxyRunner.start returns.
     */
    private var running: Boolean = true
    private var currentUri: String = ""

    private val settings: MMKV by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }

    private var proxyInstance: ProxyRunner? = null

    override fun onCreate() {
        super.onCreate()
        
        // Set context for VpnManager and register with ServiceRegistry
        VpnManager.getInstance().attachContext(this)
        ServiceRegistry.register(this)
        
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val policy = StrictMode.ThreadPolicy.Builder()
            .permitAll().build()
        StrictMode.setThreadPolicy(policy)
        
        // One receiver listens for both "vpn_service" and STOP_ACTION; onReceive tells them apart
        // by the action.
        val intentFilter = IntentFilter("vpn_service")
        intentFilter.addAction(STOP_ACTION)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(actionReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            // Below API 33 the flag is ignored; a signature permission keeps other apps out.
            application.registerReceiver(actionReceiver, intentFilter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
    }

    override fun onDestroy() {
        // A stop by the system sends no shutdown broadcast: release the runner and tunnel here.
        if (proxyInstance != null) shutdown()
        super.onDestroy()
        application.unregisterReceiver(actionReceiver)
        ServiceRegistry.unregister(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart by the system brings no intent; without a "uri" only status 3 is reported.
        val configUrl = intent?.getStringExtra("uri")
        if (running) {
            cleanup()
        }
        startProxy(configUrl ?: "")
        return START_STICKY
    }

    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras ?: return
            // The Fragment version asks for a stop with key 4 on its own action.
            if (intent.action == STOP_ACTION) {
                if (extras.getInt("key") == 4) shutdown()
                return
            }
            // Action 0 reconnects with the given uri, 1 stops, and 2 re-reports status 2 only
            // while running; other values are ignored.
            when (extras.getInt("action")) {
                0 -> {
                    val uri = extras.getString("uri")
                    val isGlobalMode = extras.getBoolean("isGlobalMode")
                    reconnect(uri!!, isGlobalMode)
                }
                1 -> shutdown()
                2 -> if (running) sendStatus(2)
            }
        }
    }

    private fun reconnect(uri: String, isGlobalMode: Boolean) {
        cleanup()
        startProxy(uri)
    }

    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var networkRequest: NetworkRequest? = null
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Each override only calls the superclass, so the callback reacts to no network change; it
     * stays registered with requestNetwork until shutdown or the next setupVpn unregisters it.
     */
    internal class ProxyNetworkCallback() : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
        }
    }

    private fun setupVpn() {
        // prepare returns an intent while the user has not granted VPN consent; setupVpn then
        // returns without building an interface, and ProxyRunner gets whatever vpnInterface holds,
        // possibly null.
        val intent = prepare(this)
        if (intent != null) {
            return
        }
        vpnInterface?.close()
        val builder = Builder()
        // Gives the tunnel an MTU of 1500 and a /30 address, routes all IPv4 traffic through it,
        // and sets four public DNS resolvers.
        builder.setMtu(1500)
        builder.addAddress("10.233.233.233", 30)
        builder.addRoute("0.0.0.0", 0)
        builder.addDnsServer("1.1.1.1")
        builder.addDnsServer("1.0.0.1")
        builder.addDnsServer("8.8.8.8")
        builder.addDnsServer("8.8.4.4")
        builder.setSession("MyProxy")
        // Routing mode 3 limits the tunnel to the saved app set; any other mode, including the "1"
        // used when none is stored, tunnels every app except this one so its own traffic does not
        // loop back.
        val mode = settings.decodeString("pref_routing_mode") ?: "1"

        try {
            if (mode == "3") {
                // Apps uninstalled since they were chosen are skipped.
                val apps = settings.decodeStringSet("key_app_proxy_set")
                    ?.filter { runCatching { packageManager.getApplicationInfo(it, 0) }.isSuccess }
                if (apps != null && apps.isNotEmpty()) {
                    for (selectedApp in apps) builder.addAllowedApplication(selectedApp)
                } else {
                    // An empty or absent set falls back to excluding only this app, since allowed
                    // and disallowed lists cannot be mixed on one builder.
                    builder.addDisallowedApplication(packageName)
                }
            } else {
                builder.addDisallowedApplication(packageName)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The callback is kept so shutdown can unregister it; a reconnect replaces the old one.
            networkCallback?.let { connectivityManager!!.unregisterNetworkCallback(it) }
            // Requests an internet-capable, unrestricted network while the tunnel is up; a failed
            // request is only logged, so the interface is still established.
            networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .build()
            
            networkCallback = ProxyNetworkCallback()
            try {
                connectivityManager!!.requestNetwork(networkRequest!!, networkCallback!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 a VPN counts as metered unless told otherwise.
            builder.setMetered(false)
        }
        vpnInterface = builder.establish()
    }

    private fun startProxy(uri: String) {

        if (uri.isEmpty()) {
            sendStatus(3)
            return
        }
        setupVpn()
        try {
            proxyInstance = ProxyRunner(this, vpnInterface, uri)
            proxyInstance!!.start()
            
            // Only reached when start returns without throwing. On failure, running stays false
            // and status 3 is sent.
            running = true
            currentUri = uri
            sendStatus(2)
        } catch (e: Exception) {
            sendStatus(3)
        }
    }

    /**
     * Unregisters the callback, stops the runner, reports status 3, asks the system to stop the
     * service, then clears the rest through cleanup; exceptions are swallowed. Because
     * proxyInstance is nulled here, the onDestroy that follows stopSelf skips a second shutdown.
     */
    private fun shutdown() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                networkCallback?.let { connectivityManager!!.unregisterNetworkCallback(it) }
            }

            proxyInstance?.terminate()
            proxyInstance = null

            // currentUri is still set at this point, so the stop status carries the uri that was
            // running.
            sendStatus(3)
            stopSelf()
            // Cleared after unregistering so a later setupVpn does not unregister the same
            // callback again.
            networkCallback = null
            cleanup()
        } catch (e: Exception) {
        }
    }

    /**
     * Closes each resource only if present and then nulls it, so repeated calls are harmless;
     * running and currentUri are reset even when a close throws.
     */
    private fun cleanup() {
        try {
            // A reconnect or repeated start stops the old runner before a new one starts.
            proxyInstance?.terminate()
            proxyInstance = null
            vpnInterface?.close()
            vpnInterface = null
            coreInstance?.close()
            coreInstance = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        running = false
        currentUri = ""
    }

    /**
     * Status 2 follows a successful start and 3 follows a stop, a failed start or an empty uri.
     * setPackage limits delivery to this app.
     */
    private fun sendStatus(status: Int) {
        val intent = Intent()
        intent.setAction("vpn_app")
            .setPackage(packageName)
            .putExtra("action", 0)
            .putExtra("status", status)
            .putExtra("uri", currentUri)

        applicationContext.sendBroadcast(intent)
    }

    companion object {
        private const val STOP_ACTION = "free.vpn.proxy.unlimited.connectvpn.action.service"
    }
}
