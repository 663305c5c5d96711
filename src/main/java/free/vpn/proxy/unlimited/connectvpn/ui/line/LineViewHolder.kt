package free.vpn.proxy.unlimited.connectvpn.ui.line

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import free.vpn.proxy.unlimited.connectvpn.R

/**
 * Views are looked up once per holder. Each id must exist in the item layout, or construction
 * fails on a null view.
 */
class LineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // Holds the Cell(Line) base Layout
    var baseLayout : LinearLayout = itemView.findViewById(R.id.cell_base_layout)
    //Holds the check image view
    var checkImg : ImageView = itemView.findViewById(R.id.checkbox)
    // Holds the Cell(Line) Title Text
    var titleText: TextView =  itemView.findViewById(R.id.titleLabel)
    // Holds the signal Image View
    var signalImg: ImageView = itemView.findViewById(R.id.signalImg)
    // Holds the image flag View
    var imgFlag: ImageView = itemView.findViewById(R.id.imgFlag)
}
