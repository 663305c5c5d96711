package free.vpn.proxy.unlimited.connectvpn.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Common holder
 */
open class CommonRvHolder<V : ViewBinding>(val binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.getRoot())
