/*
 * Switches the Home connect button to its connected background and hides tvState. DelayedUiTask
 * posts it to the UI thread because it touches views directly.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.view.View
import free.vpn.proxy.unlimited.connectvpn.R

/**
 * 一个简单的Runnable，用于在VPN连接成功后的延迟任务中，
 * 最终更新UI为“已连接”的状态（改变按钮背景，隐藏加载状态的文本）。
 */
class ShowConnectedRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.binding.layoutHome.ivConn.setBackgroundResource(R.mipmap.connect_connected)
        activity.binding.layoutHome.tvState.visibility = View.GONE
    }
}
