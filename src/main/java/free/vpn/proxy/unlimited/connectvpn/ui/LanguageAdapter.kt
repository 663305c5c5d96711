/*
 * Binds LanguageBean rows: a flag image loaded from assets, the language name, and selected or
 * unselected styling. A tap keeps exactly one bean selected, rebinds every row, and then passes
 * the position to itemClickListener.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bean.LanguageBean
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.ItemLanguageBinding
import java.util.Locale

class LanguageAdapter(private val context: LanguageActivity) : CommonRvAdapter<LanguageBean, ItemLanguageBinding>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRvHolder<ItemLanguageBinding> {
        val binding = ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CommonRvHolder(binding)
    }

    override fun bindItem(holder: CommonRvHolder<ItemLanguageBinding>, position: Int, binding: ItemLanguageBinding, item: LanguageBean) {
        // The key is lowercased with Locale.ROOT so the file name does not depend on the device
        // locale. For example, "EN" loads "flag/en.png".
        binding.ivFlag.setBackground(loadFlag(item.languageKey.lowercase(Locale.ROOT)))
        binding.tvLanguage.setText(item.languageName)

        holder.itemView.setOnClickListener { view -> this@LanguageAdapter.onItemClick(position, view) }

        // Both branches set the check icon and the background, so a recycled row never keeps the
        // previous row's selection look.
        if (item.isSelected) {
            binding.ivSelect.setVisibility(View.VISIBLE)
            binding.llRoot.setBackgroundResource(R.drawable.shape_round_bg)
        } else {
            binding.ivSelect.setVisibility(View.GONE)
            binding.llRoot.setBackgroundResource(R.drawable.shape_item_ps_bg)
        }
    }

    /**
     * use closes the asset stream after decoding. AssetManager.open throws IOException when no
     * file matches the key.
     */
    fun loadFlag(key: String): Drawable {
        val bitmap = context.assets.open("flag/%s.png".format(key)).use { BitmapFactory.decodeStream(it) }
        return BitmapDrawable(context.resources, bitmap)
    }

    /**
     * Clearing every flag before setting one keeps a single selection. itemClickListener must be
     * set before the first tap or the !! throws.
     */
    private fun onItemClick(position: Int, view: View) {
        for (bean in dataList) {
            bean.isSelected = false
        }
        dataList.get(position).isSelected = true
        notifyDataSetChanged()
        itemClickListener!!.onItemClick(position)
    }
}
