/*
 * Shows the languages from LocaleManager and marks the one whose key is saved in PreferenceStore
 * as selected. When a row is tapped, LanguageAdapter first updates the selection flags and then
 * calls this screen's listener, which saves the key, switches LocaleManager's current language,
 * reloads its translations and redraws the title.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.bean.LanguageBean
import free.vpn.proxy.unlimited.connectvpn.databinding.ActivityLanguageBinding
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager
import free.vpn.proxy.unlimited.connectvpn.utils.PreferenceStore
import listener.ItemClickListener

class LanguageActivity: SuperActivity() {
    private lateinit var binding: ActivityLanguageBinding
    private var adapter: LanguageAdapter? = null
    private val dataList = ArrayList<LanguageBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvBack.setOnClickListener {
            onBackClick(it)
        }
        // The title comes from translation key "a1". The click listener sets it again after each
        // language switch so it shows in the new language.
        binding.tvTitle.text = LocaleManager.getTranslation("a1")

        binding.rvLang.layoutManager = LinearLayoutManager(this)
        adapter = LanguageAdapter(this)
        binding.rvLang.adapter = adapter

        adapter!!.itemClickListener = object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // dataList is the same list instance given to the adapter, so the adapter's
                // positions index it directly.
                val bean = dataList[position]
                PreferenceStore.putString("key.language", bean.languageKey)
                LocaleManager.currentLanguage = bean.languageKey
                LocaleManager.loadTranslations(bean.languageKey)
                binding.tvTitle.text = LocaleManager.getTranslation("a1")
            }
        }

        // A language is marked only if its key equals the saved one. When nothing is saved, equals
        // against null is false, so no row starts out selected.
        for (i in 0 until LocaleManager.languages.size) {
            val savedLanguage = PreferenceStore.getString("key.language")
            if (LocaleManager.languages[i].languageKey.equals(savedLanguage)) {
                LocaleManager.languages[i].isSelected = true
            }
            dataList.add(LocaleManager.languages[i])
        }

        // Assigning the list goes through the adapter's setter, which rebinds every row.
        adapter!!.dataList = dataList
    }

    private fun onBackClick(view: View) {
        this.finish()
    }
}
