/*
 * Counts down the account's remaining time in one-second ticks and writes it to the Home tvTipTime
 * label. MainActivity.startCountdown creates a new instance on each data refresh and cancels the
 * previous one. At zero, onFinish stops the VPN if its state is 2 and shows the b17 text.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.os.CountDownTimer
import android.view.View
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager
import vpn.control.VpnManager

/**
 * 一个每秒回调一次的倒计时器，用于在首页显示账户的剩余时长。
 *
 * @param millisInFuture 总的倒计时时长（毫秒）。
 * @param activity 对主Activity的引用，用于直接更新UI。
 */
class TipCountdownTimer(millisInFuture: Long, private val activity: MainActivity) : CountDownTimer(millisInFuture, 1000) {

    /**
     * 倒计时结束时调用。
     * 如已连接则断开，并更新UI提示。
     */
    override fun onFinish() {
        if (VpnManager.getInstance().state == 2) {
            // 已连接，断开连接
            VpnManager.getInstance().stopVpn()
        }
        activity.binding.layoutHome.tvTipTime.visibility = View.VISIBLE
        activity.binding.layoutHome.tvTipTime.text = LocaleManager.getTranslation("b17")
    }

    /**
     * 每个间隔时间（1秒）触发时调用。
     * 计算剩余的天、时、分、秒，并更新UI上的计时器文本。
     */
    override fun onTick(millisUntilFinished: Long) {
        // 将剩余毫秒数转换为需要的格式
        val remainingSeconds = millisUntilFinished / 1000
        // Example: 3661 s gives 01:01:01, while 90061 s gives days 1, so the label stays hidden
        // and cleared until less than a day remains.
        val seconds = remainingSeconds % 60
        val minutes = remainingSeconds % 3600 / 60
        val hours = remainingSeconds % 86400 / 3600
        val days = remainingSeconds / 86400
        val timeText = String.format("%02d:%02d:%02d", hours, minutes, seconds)

        // 如果剩余天数大于0，则隐藏计时文本
        if (days > 0) {
            activity.binding.layoutHome.tvTipTime.visibility = View.GONE
            activity.binding.layoutHome.tvTipTime.text = ""
        } else {
            activity.binding.layoutHome.tvTipTime.visibility = View.VISIBLE
            activity.binding.layoutHome.tvTipTime.text = timeText
        }
    }
}
