/*
 * Builds a confirmation dialog from the dialog_confirm layout that the user cannot cancel. The
 * Builder collects the message, the button texts and the click listeners, and create() inflates
 * the layout, fills the title, message and buttons from those fields, and returns the dialog
 * without showing it. Setters return the Builder so calls can be chained, and they must all come
 * before create(), which reads each field only once.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager

class ConfirmDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    class Builder(private val context: Context) {
        /**
         * The title is looked up through LocaleManager when the Builder is constructed, and no
         * setter changes it, so every dialog shows this translation.
         */
        private var title: String? = LocaleManager.getTranslation("a33")
        private var positiveListener: View.OnClickListener? = null
        private var negativeListener: View.OnClickListener? = null
        private var contentText: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var hideNegative = false

        fun setContent(content: String): Builder {
            this.contentText = content
            return this
        }

        /**
         * The listener and text are set together; without this call the ok button keeps its layout
         * text and gets no listener.
         */
        fun setPositive(listener: View.OnClickListener, text: String): Builder {
            this.positiveListener = listener
            this.positiveText = text
            return this
        }

        fun setNegative(listener: View.OnClickListener, text: String): Builder {
            this.negativeListener = listener
            this.negativeText = text
            return this
        }

        fun create(): ConfirmDialog {
            val dialog = ConfirmDialog(context, R.style.Dialog)
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = layoutInflater.inflate(R.layout.dialog_confirm, null)
            // Back presses and outside touches do not close the dialog, and no code here calls
            // dismiss, so the button listeners must close it themselves.
            dialog.setCancelable(false)
            dialog.setContentView(layout)
            val titleView = layout.findViewById<TextView>(R.id.title)
            titleView.text = title
            val messageView = layout.findViewById<TextView>(R.id.message)
            messageView.text = contentText
            // lineCount is only known after layout, so the check is posted to run after the text
            // has been measured.
            messageView.post { alignIfMultiline(messageView) }
            val positiveButtonView = layout.findViewById<TextView>(R.id.ok)
            if (positiveListener != null) {
                positiveButtonView.text = positiveText
                positiveButtonView.setOnClickListener(positiveListener)
            }
            val negativeButtonView = layout.findViewById<TextView>(R.id.cancel)
            if (hideNegative) {
                // 隐藏取消按钮
                negativeButtonView.visibility = View.GONE
            }
            // The listener and text are applied whether or not the button was hidden above.
            if (negativeListener != null) {
                negativeButtonView.text = negativeText
                negativeButtonView.setOnClickListener(negativeListener)
            }
            return dialog
        }

        companion object {
            /**
             * The layout's own gravity stays for a one-line message; a message that wraps to two
             * or more lines is aligned left.
             */
            private fun alignIfMultiline(messageView: TextView) {
                if (messageView.lineCount > 1) {
                    messageView.gravity = Gravity.LEFT
                }
            }
        }
    }
}
