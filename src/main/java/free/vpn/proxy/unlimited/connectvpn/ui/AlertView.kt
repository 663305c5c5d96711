/*
 * Builds and shows a two-button AlertDialog in one call, forwarding each button's dialog and which
 * value to the matching lambda. The dialog is not returned, so callers reach it only through the
 * DialogInterface passed to those lambdas.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** The Fragment version's confirm alert: the left text confirms, the right one cancels. */
object AlertView {
    fun showAlert(
        context: Context,
        title: String,
        content: String,
        leftContent: String,
        rightContent: String,
        confirmAction: (DialogInterface, Int) -> Unit,
        cancelAction: (DialogInterface, Int) -> Unit,
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(leftContent) { dialog, which -> confirmAction(dialog, which) }
            .setNegativeButton(rightContent) { dialog, which -> cancelAction(dialog, which) }
            .show()
    }
}
