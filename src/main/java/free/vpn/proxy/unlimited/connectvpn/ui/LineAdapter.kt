/*
 * Binds each LineBean to a row showing its asset flag, name and delay, and styles the selected row
 * differently. A tap clears the selected flag on every item, sets it on the tapped one, redraws
 * all rows, and then passes the position to itemClickListener. LineActivity sets dataList to its
 * visibleLines, so that position indexes the activity's own list.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import free.vpn.proxy.unlimited.connectvpn.MyApplication
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.ItemLineBinding
import free.vpn.proxy.unlimited.connectvpn.model.LineBean
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper

class LineAdapter(private val activity: LineActivity) :
    CommonRvAdapter<LineBean, ItemLineBinding>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommonRvHolder<ItemLineBinding> {
        return CommonRvHolder(
            ItemLineBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun bindItem(
        holder: CommonRvHolder<ItemLineBinding>,
        position: Int,
        binding: ItemLineBinding,
        item: LineBean
    ) {
        val flagBitmap = AppHelper.loadAssetBitmap(activity, "flag/" + item.flag + ".png")
        binding.ivFlag.setImageBitmap(flagBitmap)
        binding.tvName.text = item.lineName
        // The click needs itemClickListener to be set before any tap, which refreshList does; the
        // captured position is the one at bind time.
        holder.itemView.setOnClickListener {
            for (line in dataList) {
                line.selected = false
            }
            dataList[position].selected = true
            notifyDataSetChanged()
            itemClickListener!!.onItemClick(position)
        }
        // The suffix follows the number directly, so a delay of 55 reads "55.ms".
        binding.tvDelay.text = item.delay.toString() + ".ms"
        // Both branches set the background, the icon and the text colour, so a recycled view never
        // keeps the previous row's selected look.
        if (item.selected) {
            binding.llRoot.setBackgroundColor(Color.parseColor("#dff1ff"))
            binding.ivSelect.setBackgroundResource(R.mipmap.bg_item_select)
            binding.tvName.setTextColor(
                ContextCompat.getColor(
                    MyApplication.getAppContext(),
                    R.color.purple_200
                )
            )
        } else {
            binding.llRoot.setBackgroundColor(Color.parseColor("#ffffff"))
            binding.ivSelect.setBackgroundResource(R.mipmap.bg_item_no_select)
            binding.tvName.setTextColor(
                ContextCompat.getColor(
                    MyApplication.getAppContext(),
                    R.color.subtitle
                )
            )
        }
    }
}
