/*
 * Shows the stored locale list as rows, each with a label, a flag and a check image. The stored
 * custom locale is drawn with the checked image and bordered background. A tap moves that marking
 * to the tapped row, stores the tapped locale and reports it through onLocaleSelected. The context
 * kept from onCreateViewHolder is used during binding to load each flag from assets.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.language

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.model.LocaleDict
import free.vpn.proxy.unlimited.connectvpn.util.CommonUtil
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil

class LanguageAdapter(private val onItemClick: (LocaleDict) -> Unit, private val onLocaleSelected: (LocaleDict) -> Unit) : RecyclerView.Adapter<LanguageHolder>() {
    /**
     * Read once at construction; if no stored list exists it becomes empty, giving zero rows.
     */
    var locales : List<LocaleDict> = StorageUtil.getLocaleDict() ?: listOf()
    /**
     * The saved locale; a tap makes the tapped one the saved one, so rebinding highlights it.
     */
    var savedLocale: LocaleDict?=StorageUtil.getCustomLocale()
    /**
     * Row last drawn as selected, either by binding the saved locale or by a tap; a tap resets
     * this row before marking the new one.
     */
    var selectedHolder: LanguageHolder? = null
    var savedPosition:Int =0
    /**
     * Set from the parent in onCreateViewHolder, so it is non-null by the time any row is bound.
     */
    var context : Context ?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        context= parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language_cell, parent, false)
        return LanguageHolder(view)
    }

    /**
     * Marks the row as chosen and then fires onLocaleSelected; it is reached only from a tap, so
     * binding never triggers the callback.
     */
    private fun setCellSelect(holder: LanguageHolder, item: LocaleDict){
        holder.checkImg.setImageResource(R.mipmap.i_dianxuan2)
        holder.baseLayout.setBackgroundResource(R.drawable.line_cell_bg)
        onLocaleSelected(item)
    }

    private fun setCellUnselected(holder: LanguageHolder, item: LocaleDict){
        holder.checkImg.setImageResource(R.mipmap.i_dianxuan1)
        holder.baseLayout.setBackgroundResource(R.color.white)
    }

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        val item = locales[position]
        // Each bind starts from the unselected look because holders are recycled and may still
        // show another row's checked state.
        setCellUnselected(holder, item)
        holder.titleText.text = item.label
        // Compares codes, not objects, so a stored copy matches the list entry with the same code.
        if (savedLocale != null&&item.code == savedLocale!!.code) {
            selectedHolder = holder
            holder.checkImg.setImageResource(R.mipmap.i_dianxuan2)
            holder.baseLayout.setBackgroundResource(R.drawable.line_cell_bg)
        }

        // The callback fires inside setCellSelect before this listener stores the locale and
        // updates savedLocale.
        holder.itemView.setOnClickListener {
            selectedHolder?.let { setCellUnselected(it, item) }
            setCellSelect(holder, item)
            StorageUtil.saveCustomLocale(item)
            savedLocale = item
            selectedHolder = holder
        }
        // The asset path is built from item.flag; for example, flag "us" loads flags/us.png.
        // Without a context the image is set to null.
        holder.imgFlag.setImageBitmap((if(context!=null)CommonUtil.loadImageFromAssets(context!!, "flags/${item.flag}.png") else null))
    }

    override fun getItemCount(): Int = locales.size
}
