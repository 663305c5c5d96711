/*
 * Base RecyclerView adapter that holds a list of items and an optional click listener. Subclasses
 * create the holders and implement bindItem; onBindViewHolder looks up the item and hands bindItem
 * the holder's binding cast to V.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import listener.ItemClickListener

/**
 * Common adapter
 */
abstract class CommonRvAdapter<E, V : ViewBinding> : RecyclerView.Adapter<CommonRvHolder<V>>() {
    open var dataList: List<E> = ArrayList()
        set(dataList) {
            field = dataList
            // The new list may differ in length, so every row is rebound.
            notifyDataSetChanged()
        }
    /**
     * Never called here; subclasses must invoke it from their own click handling.
     */
    var itemClickListener: ItemClickListener? = null

    abstract fun bindItem(holder: CommonRvHolder<V>, position: Int, binding: V, item: E)

    override fun onBindViewHolder(holder: CommonRvHolder<V>, position: Int) {
        // Both the item and the position passed to bindItem come from holder.adapterPosition, not
        // from the position argument.
        val item = dataList[holder.adapterPosition]
        val binding = holder.binding as V
        bindItem(holder, holder.adapterPosition, binding, item)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
