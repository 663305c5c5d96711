/*
 * Lists languages through LanguageAdapter, titled with a translated string. A tap saves the choice
 * and pushes it to the activity-scoped SharedViewModel. It then switches LanguageManager to the
 * language read back from DeviceIdUtil, relaunches DashboardActivity and finishes the hosting
 * activity. The back button hands the stored custom line to the view model before popping the back
 * stack. The binding exists only between onCreateView and onDestroyView.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.language

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import free.vpn.proxy.unlimited.connectvpn.NEJumperApplication
import free.vpn.proxy.unlimited.connectvpn.config.AppConfig
import free.vpn.proxy.unlimited.connectvpn.databinding.FragmentLanguageBinding
import free.vpn.proxy.unlimited.connectvpn.model.LocaleDict
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.DashboardActivity
import free.vpn.proxy.unlimited.connectvpn.util.DeviceIdUtil
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import free.vpn.proxy.unlimited.connectvpn.viewmodel.SharedViewModel

class LanguageFragment : Fragment() {

    private var _binding: FragmentLanguageBinding? = null
    /**
     * Throws if read outside the window from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var sharedViewModel: SharedViewModel
    private lateinit var languageAdapter: LanguageAdapter

    /**
     * Translations keyed by text id; only "060" is filled.
     */
    private val tips = mutableMapOf<String, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLanguageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The adapter is built before sharedViewModel is assigned; this works because the view model
     * is read only when a row is tapped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup RecyclerView
        setupRecyclerView()

        // Setup ViewModel
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)

        // Setup UI components
        setupUI()

        // Back button logic
        _binding?.backBtn?.setOnClickListener {
            // If a custom line is stored, it goes to the shared view model for the previous
            // screen; the pop happens either way.
            val customLine =StorageUtil.getCustomLine()
            if(customLine!=null) sharedViewModel.setResult(customLine)
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Sets the title from the translation for key "060", caching it in tips first.
     */
    private fun setupUI() {
        // Populate tips map with translations
        tips["060"] = LanguageManager.translate("060")

        // Set UI text from translations
        binding.tvChooseLanguage.text = tips["060"]
    }

    private fun setupRecyclerView() {
        // onItemClick only logs; the language switch is driven by onLocaleSelected.
        languageAdapter = LanguageAdapter(
            onItemClick = { item ->
                Log.d("===>>>", item.toString())
            },
            onLocaleSelected = {locale ->
                handleLocaleSelected(locale)
            }

        )
        binding.recyclerView.apply {
            adapter = languageAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Runs on every tap, including a tap on the already-saved locale.
     */
    private fun handleLocaleSelected(locale: LocaleDict){
        StorageUtil.saveCustomLocale(locale)
        sharedViewModel.setLocale(locale)
        // Recomputed after the locale is saved; LanguageManager is switched only when the result
        // is non-null.
        AppConfig.LANG = DeviceIdUtil.getLocale()
        if (AppConfig.LANG != null) {
            LanguageManager.switchLanguage(AppConfig.LANG!!)
        }

        // Relaunching DashboardActivity and finishing this activity builds the screens again after
        // the language switch.
        val intent = Intent(requireActivity(), DashboardActivity::class.java)
        startActivity(intent)
        requireActivity().finish()
    }

    private fun showToast(message:String){
        Toast.makeText(NEJumperApplication.getAppContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; binding must not be read after this.
        _binding = null
    }
}
