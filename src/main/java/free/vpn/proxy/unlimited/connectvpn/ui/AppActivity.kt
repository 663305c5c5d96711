/*
 * Lets the user pick a set of installed apps by package name: the activity loads the app list off
 * the main thread, sorts it, hands it to AppRecyclerAdapter, and filters it as the search text
 * changes. The saved choice is read from the SETTING MMKV store under key_app_proxy_set before
 * loading. It is written back from the adapter's selection in onPause. SelectedFirstSorter marks
 * saved apps and puts them first; with no saved choice, apps are ordered by label using the
 * locale's collator. Search and saving both do nothing until the first load has created the
 * adapter.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

import app.bean.AppBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import com.tencent.mmkv.MMKV

import free.vpn.proxy.unlimited.connectvpn.databinding.ActivityAppBinding
import free.vpn.proxy.unlimited.connectvpn.utils.InternetAppFinder

import java.text.Collator

class AppActivity : SuperActivity() {
    
    private lateinit var binding:ActivityAppBinding
    
    private val mmkv: Lazy<MMKV> = lazy(fun (): MMKV {
        return MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)
     })
    
    private fun getMmkv(): MMKV {
        return this.mmkv.value;
    }
    
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.etSearch.addTextChangedListener(searchWatcher)
        binding.listView.setHasFixedSize(true)
        binding.listView.setLayoutManager(LinearLayoutManager(this))
        binding.tvBack.setOnClickListener { view: View -> onBackClicked(view) }
        loadApps()
    }
    
    fun setApps(list: List<AppBean>, selected: Set<String>?) {
        apps = list
        // A new adapter is built on each load, and it copies selected into its own set.
        adapter = AppRecyclerAdapter(this, list, selected)
        binding.listView.setAdapter(adapter)
    }
    
    public override fun onPause() {
        super.onPause()
        // The adapter stays null until the app list has loaded. An empty choice is stored too.
        if (adapter != null) {
            // Writes the adapter's live set, which row clicks change in place, so leaving the
            // screen keeps every toggle.
            getMmkv().encode("key_app_proxy_set", (adapter as AppRecyclerAdapter).getSelected())
        }
    }
    
    fun loadApps() {
        val dialog = loadingDialog
        if (dialog != null) {
            dialog.show()
        }
        // Null when nothing has been saved yet, which makes the sorter fall back to label order.
        val selectedApps = getMmkv().decodeStringSet("key_app_proxy_set", null)
        // The list is built and sorted on the IO scheduler; only setApps and the dialog dismissal
        // run on the main thread, since they touch views.
        InternetAppFinder.createAppList(this).subscribeOn(Schedulers.io()).map(SelectedFirstSorter(selectedApps)).observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
            setApps(list, selectedApps)
            loadingDialog?.dismiss()
        }
    }
    
    private var adapter: AppRecyclerAdapter? = null
    
    private var apps = listOf<AppBean>()
   
    private val searchWatcher = SearchTextWatcher()
    
    fun onBackClicked(view: android.view.View) {
        finish()
    }
    
    inner class SearchTextWatcher() : TextWatcher {
        public override fun afterTextChanged(s: Editable?) {
            // Nothing to filter while the app list is still loading.
            adapter?.getFilter()?.filter(s.toString())
        }
        
        public override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        
        public override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    class SelectedFirstSorter(private val selected: Set<String>?) : (ArrayList<AppBean>) -> List<AppBean> {
        override fun invoke(list: ArrayList<AppBean>): List<AppBean> {
            return sortApps(list)
        }

        private fun sortApps(apps: ArrayList<AppBean>): List<AppBean> {
            return if (selected != null) {
                // isSelect is set on every app first because compareSelected reads only that flag,
                // not the set.
                apps.forEach { app -> app.isSelect = selected.contains(app.packName) }
                // sortedWith is stable, so within the selected and unselected groups apps keep the
                // order createAppList gave them; no label sort is applied on this path.
                apps.sortedWith { o1: AppBean, o2: AppBean -> 
                    compareSelected(o1, o2)
                 }
            } else {
                apps.sortedWith(LabelComparator())
            }
        }

        companion object {
            // Selected apps come first
            private fun compareSelected(o1: AppBean, o2: AppBean): Int {
                // A positive value means o1 is selected and o2 is not, which maps to -1 so selected
                // apps sort first. For example (true, false) gives compare 1, which returns -1.
                val compare = java.lang.Boolean.compare(o1.isSelect, o2.isSelect)
                return if (compare > 0) {
                    -1
                } else if (o1.isSelect == o2.isSelect) {
                    0
                } else {
                    1
                }
            }
        }

        class LabelComparator : Comparator<AppBean> {
            override fun compare(o1: AppBean, o2: AppBean): Int {
                return compareLabels(o1, o2)
            }

            /**
             * Collator.getInstance() uses the default locale, so labels compare by that locale's
             * rules rather than by raw character codes.
             */
            private val collator: Collator = Collator.getInstance()
            private fun compareLabels(o1: AppBean, o2: AppBean): Int {
                return collator.compare(o1.name, o2.name)
            }
        }
    }
}
