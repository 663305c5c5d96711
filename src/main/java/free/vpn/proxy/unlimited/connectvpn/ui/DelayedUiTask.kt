/*
 * Runs on a java.util.Timer thread after its scheduled delay and hands ShowConnectedRunnable to
 * the activity's UI thread.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import java.util.TimerTask

/**
 * 一个TimerTask，用于延迟执行UI更新。
 * 到时后将“显示已连接”的任务(ShowConnectedRunnable)发送到UI线程执行。
 */
class DelayedUiTask(private val activity: MainActivity) : TimerTask() {
    override fun run() {
        // 从定时器线程切换到主线程来安全地执行UI操作。
        activity.runOnUiThread(ShowConnectedRunnable(activity))
    }
}
