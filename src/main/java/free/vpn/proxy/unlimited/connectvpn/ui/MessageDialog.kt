/*
 * Builds a dialog from the dialog_ads layout that the user cannot cancel and that shows one
 * optional message. The dialog keeps a reference to the message view so setMessage can change the
 * text after build().
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import free.vpn.proxy.unlimited.connectvpn.R

class MessageDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    class Builder(private val context: Context) {
        private var message: String? = null

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun build(): MessageDialog {
            val dialog = MessageDialog(context, R.style.Dialog)
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = layoutInflater.inflate(R.layout.dialog_ads, null)
            dialog.setCancelable(false)
            dialog.setContentView(layout)
            dialog.messageView = layout.findViewById(R.id.title)
            // isEmpty is true for both null and "", so the view is hidden; a later setMessage only
            // changes the text and leaves the view GONE.
            if (TextUtils.isEmpty(message)) {
                dialog.messageView?.visibility = View.GONE
            } else {
                dialog.messageView?.visibility = View.VISIBLE
                dialog.messageView?.text = message
            }
            return dialog
        }
    }

    /**
     * This stays null until build() assigns it, so setMessage does nothing before then.
     */
    var messageView: TextView? = null

    fun setMessage(message: String) {
        messageView?.text = message
    }
}
