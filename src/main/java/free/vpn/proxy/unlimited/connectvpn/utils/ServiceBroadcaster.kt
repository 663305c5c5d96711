/*
 * Sends broadcasts that carry an int "key" and a Serializable "content" under one of two fixed
 * actions, one aimed at the service and one at activities. setPackage limits delivery to receivers
 * in this app's own package.
 */
package free.vpn.proxy.unlimited.connectvpn.utils

import android.content.Context
import android.content.Intent
import java.io.Serializable

object ServiceBroadcaster {
    var enabled = false

    fun sendBroadcast(context: Context, action: String?, key: Int, content: Serializable?) {
        try {
            val intent = Intent()
            intent.action = action
            intent.setPackage(context.packageName)
            intent.putExtra("key", key)
            intent.putExtra("content", content)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendToService(ctx: Context, key: Int, content: Serializable) {
        sendBroadcast(ctx, "com.ts.action.service", key, content)
    }

    fun sendToActivity(ctx: Context, key: Int, content: Serializable) {
        sendBroadcast(ctx, "com.ts.action.activity", key, content)
    }
}
