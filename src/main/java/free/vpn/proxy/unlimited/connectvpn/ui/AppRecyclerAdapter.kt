/*
 * Backs the app-picker list: it shows a filtered view of a fixed app list and keeps its own
 * mutable set of chosen package names. Search narrows filtered by name, always starting again from
 * the full apps list. Row clicks add or remove a package from the set and swap the check icon
 * directly. Binding reads the set rather than AppBean.isSelect, so a row's state follows clicks
 * even after it scrolls away and is bound again.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import app.bean.AppBean

import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.ItemRecyclerAppBinding

class AppRecyclerAdapter(private val activity:AppActivity, private val apps:List<AppBean>, selected:Set<String>?) : RecyclerView.Adapter<AppRecyclerAdapter.AppViewHolder>(), Filterable {
    private lateinit var filtered:List<AppBean>
    private var selected:HashSet<String>
    
    fun getSelected(): HashSet<String> {
        return selected
    }
    
    init {
        // Copying keeps toggles from changing the caller's set; a null input starts with an empty
        // choice.
        this.selected = if (selected == null) HashSet() else HashSet(selected);
        this.filtered = apps
    }
    
    fun getFiltered(): List<AppBean> {
        return filtered;
    }
    
    fun setFiltered(filtered:List<AppBean>) {
        this.filtered = filtered
    }
    
    public override fun onCreateViewHolder(parent:ViewGroup, viewType:Int):AppViewHolder {
        val inflater = LayoutInflater.from(parent.getContext())
        return AppViewHolder(ItemRecyclerAppBinding.inflate(inflater, parent, false))
    }
    
    public override fun onBindViewHolder(holder:AppViewHolder, position:Int) {
        holder.bind(filtered.get(position))
    }
    
    public override fun getItemCount():Int {
        return filtered.size
    }
    
    public override fun getFilter():Filter {
        return object : Filter () {
            public override fun performFiltering(constraint:CharSequence):FilterResults {
                val search = constraint.toString()
                val filtered : List<AppBean>
                if (search.length == 0) {
                    filtered = apps
                } else {
                    val results = ArrayList<AppBean>()
                    // Matching is a case-sensitive substring test on the label, so a query such as
                    // "map" does not match "Maps".
                    apps.filterTo(results){ app: AppBean -> app.name.contains(search)}
                    filtered = results
                }
                // The adapter's list changes only in publishResults, on the UI thread.
                val res = FilterResults()
                res.values = filtered
                return res
            }
            
            public override fun publishResults(constraint:CharSequence, results:FilterResults) {
                // notifyDataSetChanged redraws all rows because the new list bears no index
                // relation to the old one.
                setFiltered(results.values as List<AppBean>)
                notifyDataSetChanged()
            }
        }
    }
    
    inner class AppViewHolder : RecyclerView.ViewHolder, View.OnClickListener{
        private lateinit var appInfo:AppBean
        private var binding:ItemRecyclerAppBinding
        
        constructor(binding:ItemRecyclerAppBinding) : super(binding.getRoot()) {
            this.binding = binding
        }
        
        fun bind(info:AppBean) {
            this.appInfo = info
            this.binding.tv1.setText(this.appInfo.name)
            this.binding.tv2.setText(this.appInfo.packName)
            if (this.isSelected()) {
                this.binding.ivSelect.setBackgroundResource(R.mipmap.app_chosen)
            } else {
                this.binding.ivSelect.setBackgroundResource(R.mipmap.app_not_chosen)
            }
            this.binding.ivIcon.setBackground(this.appInfo.icon)
            // appInfo is replaced on each bind, so a click toggles the package this recycled view
            // currently shows.
            this.itemView.setOnClickListener(this)
        }
        
        fun isSelected():Boolean {
            return this@AppRecyclerAdapter.getSelected().contains(this.appInfo.packName)
        }
        
        public override fun onClick(v:android.view.View?) {
            if (this.isSelected()) {
                this@AppRecyclerAdapter.getSelected().remove(this.appInfo.packName)
                // Only this row's icon is updated, with no notify call; other rows pick up the
                // change from the set when they are next bound.
                this.binding.ivSelect.setBackgroundResource(R.mipmap.app_not_chosen)
            } else {
                this@AppRecyclerAdapter.getSelected().add(this.appInfo.packName)
                this.binding.ivSelect.setBackgroundResource(R.mipmap.app_chosen)
            }
        }
    }
}
