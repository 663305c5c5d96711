/*
 * Holds the four views of one language row, looked up by id once per holder, so LanguageAdapter
 * can set the background, check image, label and flag on each bind.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.language

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import free.vpn.proxy.unlimited.connectvpn.R

class LanguageHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    var baseLayout: LinearLayout = itemView.findViewById(R.id.cell_base_layout)
    var checkImg: ImageView = itemView.findViewById(R.id.checkbox)
    var titleText: TextView = itemView.findViewById(R.id.titleLabel)
    var imgFlag: ImageView = itemView.findViewById(R.id.imgFlag)
}
