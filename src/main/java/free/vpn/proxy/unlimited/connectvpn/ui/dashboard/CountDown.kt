/*
 * Counts down from the given time in one-second ticks and shows the time left in the dashboard's
 * flTipTime view. When the count ends it may stop the VPN through the fragment, then shows a
 * translated message. The fragment's _binding must be non-null whenever the timer fires.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.dashboard

import android.os.CountDownTimer
import android.view.View
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager

class CountDown(millisInFuture: Long, fragment: DashboardFragment) : CountDownTimer(millisInFuture, 1000) {
    private val fragment:DashboardFragment

    init {
        this.fragment = fragment
    }

    override fun onTick(millisUntilFinished: Long) {
        var countDownStr =""
        // Splits the remaining seconds into days, hours, minutes and seconds; for example, 3661000
        // ms gives 3661 s, which is 0 days and shows as 01:01:01.
        var seconds = millisUntilFinished / 1000
        var day = seconds / (24 * 3600)
        var hour = seconds % (24 * 3600) / 3600;
        var min = seconds % 3600 / 60;
        var second = seconds % 60;
        // With a day or more left, the text is set empty and the view is hidden.
        if(day>0)
        {
            fragment._binding!!.flTipTime.setVisibility(View.INVISIBLE)
        }else{
            countDownStr = String.format("%02d:%02d:%02d", hour, min, second)
            fragment._binding !!.flTipTime.setVisibility(View.VISIBLE)
        }
        fragment._binding!!.flTipTime.setText(countDownStr)
    }

    override fun onFinish() {
        // The VPN stops only when connectStatus is 2 and the line's is_free equals "0"; line must
        // be non-null at this point.
        if(fragment.connectStatus == 2) {
            var line= fragment.line
            if(line!!.is_free == "0")
            {
                fragment.stopVpn()
                fragment.stopedConnectAnimate()
            }
        }
        fragment._binding!!.flTipTime.setVisibility(View.VISIBLE)
        fragment._binding!!.flTipTime.setText(LanguageManager.translate("073"))
    }
}
