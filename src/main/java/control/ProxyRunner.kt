package control

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.ParcelFileDescriptor
import free.vpn.proxy.unlimited.connectvpn.R
import v2ray.Instance
import vpn.control.ChannelFactory

/**
 * Runs the proxy core with the given config on the VPN interface and keeps the service in the
 * foreground while it runs. start() throws when the core does not start.
 */
class ProxyRunner(
    private val service: Service,
    private val vpnInterface: ParcelFileDescriptor?,
    private val config: String
) {
    private var instance: Instance? = null

    fun start() {
        val core = Instance(config)
        core.start(vpnInterface?.fd ?: -1)
        instance = core
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            ChannelFactory.createChannel(CHANNEL_ID, "VPN", NotificationManager.IMPORTANCE_LOW)
        )
        val notification = Notification.Builder(service, CHANNEL_ID)
            .setContentTitle(service.getString(R.string.app_name))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .build()
        service.startForeground(NOTIFICATION_ID, notification)
    }

    fun terminate() {
        instance?.close()
        instance = null
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }

    companion object {
        private const val CHANNEL_ID = "proxy"
        private const val NOTIFICATION_ID = 1
    }
}
