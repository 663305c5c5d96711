/*
 * A frame layout that shows one scrolling single-line notice. Each setData call removes the
 * previous child and adds a new marquee text view, using a fixed built-in text when the notice is
 * null.
 */
package free.vpn.proxy.unlimited.connectvpn.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

class NoticeView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Parsed with Color.parseColor on every setData call, so it must be a valid color string set
     * before that call, or parsing throws.
     */
    var textColor = "#191919"

    fun setData(notice: String?) {
        removeAllViews()

        val messageText = MarqueeText(context)
        messageText.setTextColor(Color.parseColor(textColor))
        messageText.textSize = 14f
        val textLP = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textLP.gravity = Gravity.CENTER
        messageText.isSingleLine = true
        messageText.highlightColor = Color.TRANSPARENT
        messageText.gravity = Gravity.LEFT
        // Marquee ellipsizing only animates while the view is focused or selected, which is why
        // these focus flags are set.
        messageText.isFocusable = true
        messageText.isFocusableInTouchMode = true
        // A repeat count this large keeps the scroll going indefinitely in practice.
        messageText.marqueeRepeatLimit = Int.MAX_VALUE
        messageText.ellipsize = TextUtils.TruncateAt.MARQUEE
        messageText.layoutParams = textLP
        // Any non-null notice counts, including "", and only a non-null notice gets the vertical
        // padding.
        if (notice != null) {
            messageText.setPadding(0, 10, 0, 10)
            messageText.text = notice
            addView(messageText)
        } else {
            messageText.text = "线路不限速、不限量"
            addView(messageText)
        }
    }
}
