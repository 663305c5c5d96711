/*
 * Shows each package as a grid card, styled by its selected flag, with a hot badge when hot is
 * "1". Tapping a card clears every flag in dataList, sets its own flag and redraws the whole list.
 * Only then does it report the position, so the listener already sees the new selection.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.ItemPackBinding
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager
import app.bean.PayBean

class PayAdapter : CommonRvAdapter<PayBean, ItemPackBinding>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommonRvHolder<ItemPackBinding> {
        return CommonRvHolder(
            ItemPackBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun bindItem(
        holder: CommonRvHolder<ItemPackBinding>,
        position: Int,
        binding: ItemPackBinding,
        bean: PayBean
    ) {
        // Both branches set every styled property, so a recycled view never keeps the colours of
        // the other state.
        if (bean.selected) {
            binding.llRoot.setBackgroundResource(R.drawable.item_buy_select_bg)
            binding.tvBottom.setBackgroundResource(R.drawable.item_buy_tv_select_bg)
            binding.tvBottom.setTextColor(Color.parseColor("#FFFFFF"))
            binding.tvName.setTextColor(Color.parseColor("#531400"))
        } else {
            binding.llRoot.setBackgroundResource(R.drawable.item_buy_normal_bg)
            binding.tvBottom.setBackgroundResource(R.drawable.item_buy_tv_normal_bg)
            binding.tvBottom.setTextColor(Color.parseColor("#794d21"))
            binding.tvName.setTextColor(Color.parseColor("#384358"))
        }
        if (bean.hot == "1") {
            binding.tvHot.text = LocaleManager.getTranslation("a29")
            binding.tvHot.visibility = View.VISIBLE
        } else {
            binding.tvHot.visibility = View.GONE
        }
        binding.tvName.text = bean.name
        // No separator is added: currency "$" and money "9.99" show as "$9.99".
        binding.tvMoney.text = bean.currency + bean.money
        binding.tvBottom.text =
            LocaleManager.getTranslation("a28") + "：" + bean.currency + bean.originalMoney
        // position is captured at bind time; notifyDataSetChanged rebinds every item, so each
        // listener is replaced with one for its current position.
        holder.itemView.setOnClickListener {
            for (entry in dataList) {
                entry.selected = false
            }
            bean.selected = true
            notifyDataSetChanged()
            itemClickListener?.onItemClick(position)
        }
    }
}
