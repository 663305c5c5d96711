/*
 * Lists Line items in a RecyclerView, showing each one's title, its flag image from assets and a
 * signal icon chosen by ping. The line stored through StorageUtil is highlighted when bound.
 * Tapping a row unhighlights the holder kept in selectedHolder, highlights the tapped row, calls
 * onLineSelected, saves the item and makes that holder the new selectedHolder.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.line

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.model.Line
import free.vpn.proxy.unlimited.connectvpn.util.CommonUtil
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil

class LineAdapter(
    private var lines: List<Line> = emptyList(),
    private val onLineSelected: (Line) -> Unit
) : RecyclerView.Adapter<LineViewHolder>() {

    /**
     * Holders are recycled, so the holder kept here may later be bound to a different item.
     */
    var selectedHolder: LineViewHolder? = null
    var savedPosition: Int = 0
    var context: Context? = null
    /**
     * Read once when the adapter is built; saveCustomLine on click does not refresh it, so
     * rebinding highlights the line that was saved before the adapter existed.
     */
    val savedLine = StorageUtil.getCustomLine()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cell, parent, false)

        if (StorageUtil.getCustomLine() != null){
            // 记录已保存线路在列表中的位置，找不到时为 -1
            savedPosition = lines.indexOfFirst { it.id == StorageUtil.getCustomLine()?.id }
        }

        return LineViewHolder(view)
    }

    private fun setCellSelect(holder: LineViewHolder, item: Line) {
        holder.checkImg.setImageResource(R.mipmap.i_dianxuan2)
        holder.baseLayout.setBackgroundResource(R.drawable.line_cell_bg)
        // 回调通知线路已选择
        onLineSelected(item)
    }

    private fun setCellUnselected(holder: LineViewHolder, item: Line) {
        holder.checkImg.setImageResource(R.mipmap.i_dianxuan1)
        holder.baseLayout.setBackgroundResource(R.color.white)
    }

    override fun onBindViewHolder(holder: LineViewHolder, position: Int) {
        val item = lines[position]

        // Clears any highlight a recycled holder kept from its previous item.
        setCellUnselected(holder, item)

        holder.titleText.text = item.title

        if (savedLine != null){
            // A match needs both id and is_free to agree; the highlight here is set directly, so
            // onLineSelected is not called during binding.
            if (item.id == savedLine.id && item.is_free == savedLine.is_free){
                selectedHolder = holder
                holder.checkImg.setImageResource(R.mipmap.i_dianxuan2)
                holder.baseLayout.setBackgroundResource(R.drawable.line_cell_bg)
            }
        }

        // Set signal image based on ping value
        val ping = item.ping?.toInt() ?: 0
        // Example: a ping of 120 fails the first check and passes the second, showing xinhao_4; a
        // null ping counts as 0.
        when {
            ping < 80 -> holder.signalImg.setImageResource(R.mipmap.xinhao_1)
            ping < 150 -> holder.signalImg.setImageResource(R.mipmap.xinhao_4)
            ping < 250 -> holder.signalImg.setImageResource(R.mipmap.xinhao_3)
            else -> holder.signalImg.setImageResource(R.mipmap.xinhao_2)
        }

        // Set click listener for the card
        holder.itemView.setOnClickListener {
            // Unselect the previously selected item
            selectedHolder?.let { prevHolder ->
                setCellUnselected(prevHolder, item)
            }

            // Set current holder and select this item
            setCellSelect(holder, item)
            StorageUtil.saveCustomLine(item)
            selectedHolder = holder
        }

        // context is set in onCreateViewHolder, which runs before any bind, and the flag is
        // decoded from assets again on every bind.
        holder.imgFlag.setImageBitmap(context?.let { CommonUtil.loadImageFromAssets(it, "flags/${item.flag}.png") })
    }

    override fun getItemCount(): Int = lines.size

    fun updateLines(newLines: List<Line>) {
        lines = newLines
        // Rebinds every row; selectedHolder is not reset here.
        notifyDataSetChanged()
    }
}
