package free.vpn.proxy.unlimited.connectvpn.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.DialogSystemBinding

/**
 * The Fragment version's two-button dialog on R.layout.dialog_system: click1 is the OK text,
 * click2 the cancel text, which setHide(true) hides.
 */
class SystemDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    class Builder(private val context: Context) {
        private var title: String? = null
        private var content: String? = null
        private var click1: (() -> Unit)? = null
        private var click2: (() -> Unit)? = null
        private var text1: String? = null
        private var text2: String? = null
        private var hide = false

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setPositive(action: () -> Unit, text: String): Builder {
            click1 = action
            text1 = text
            return this
        }

        fun setNegative(action: () -> Unit, text: String): Builder {
            click2 = action
            text2 = text
            return this
        }

        fun setHide(hide: Boolean): Builder {
            this.hide = hide
            return this
        }

        fun create(): SystemDialog {
            val dialog = SystemDialog(context, R.style.Dialog)
            val binding = DialogSystemBinding.inflate(LayoutInflater.from(context))
            dialog.setCancelable(false)
            dialog.setContentView(binding.root)
            binding.tvTitle.text = title
            binding.tvContent.text = content
            binding.tvOk.text = text1
            binding.tvOk.setOnClickListener { click1?.invoke() }
            binding.tvCancel.text = text2
            binding.tvCancel.setOnClickListener { click2?.invoke() }
            if (hide) binding.tvCancel.visibility = View.GONE
            return dialog
        }
    }
}
