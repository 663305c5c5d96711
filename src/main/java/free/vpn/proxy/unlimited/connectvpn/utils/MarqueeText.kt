package free.vpn.proxy.unlimited.connectvpn.utils

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/**
 * The notice line of NoticeView: a TextView that counts as focused, so its marquee always scrolls.
 */
class MarqueeText(context: Context) : AppCompatTextView(context) {
    override fun isFocused(): Boolean = true
}
