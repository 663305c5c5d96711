/*
 * Builder collects texts, click actions and a hide flag, and create reads them all at once to
 * build a non-cancelable SystemDialog on the dialog_system layout. Values set after create do not
 * reach an existing dialog, and create does not show it.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.DialogSystemBinding

/**
 * The Fragment version's two-button dialog on R.layout.dialog_system: setPositive gives the OK
 * text, setNegative the cancel text, which setHide(true) hides.
 */
class SystemDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    class Builder(private val context: Context) {
        private var title: String? = null
        private var content: String? = null
        private var okAction: (() -> Unit)? = null
        private var cancelAction: (() -> Unit)? = null
        private var okText: String? = null
        private var cancelText: String? = null
        private var hideCancel = false

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setPositive(action: () -> Unit, text: String): Builder {
            okAction = action
            okText = text
            return this
        }

        fun setNegative(action: () -> Unit, text: String): Builder {
            cancelAction = action
            cancelText = text
            return this
        }

        fun setHide(hide: Boolean): Builder {
            this.hideCancel = hide
            return this
        }

        fun create(): SystemDialog {
            val dialog = SystemDialog(context, R.style.Dialog)
            val binding = DialogSystemBinding.inflate(LayoutInflater.from(context))
            // Not cancelable, so back presses and outside touches do not close it; closing is left
            // to the caller through the returned dialog.
            dialog.setCancelable(false)
            dialog.setContentView(binding.root)
            // A title or text that was never set stays null, which a TextView shows as empty text.
            binding.tvTitle.text = title
            binding.tvContent.text = content
            binding.tvOk.text = okText
            // The listener only calls the action and does not dismiss the dialog. With no action
            // set, the tap does nothing.
            binding.tvOk.setOnClickListener { okAction?.invoke() }
            binding.tvCancel.text = cancelText
            binding.tvCancel.setOnClickListener { cancelAction?.invoke() }
            if (hideCancel) binding.tvCancel.visibility = View.GONE
            return dialog
        }
    }
}
