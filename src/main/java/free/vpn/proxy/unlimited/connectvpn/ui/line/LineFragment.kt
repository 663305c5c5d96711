/*
 * Shows a selectable list of lines split into a free tab and a VIP tab, and returns the chosen
 * line to the rest of the activity. Lines come first from StorageUtil, then from the lineResult
 * observer, and are kept whole in allLines. Each tab change or new data refilters that list into
 * the adapter. On start, a stored custom line picks the tab and header. Tapping a row saves the
 * line, publishes it through the activity-scoped SharedViewModel and pops this fragment off the
 * back stack.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.line

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import free.vpn.proxy.unlimited.connectvpn.NEJumperApplication
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.FragmentLineBinding
import free.vpn.proxy.unlimited.connectvpn.model.Line
import free.vpn.proxy.unlimited.connectvpn.util.CommonUtil
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import free.vpn.proxy.unlimited.connectvpn.viewmodel.DashboardViewModel
import free.vpn.proxy.unlimited.connectvpn.viewmodel.SharedViewModel

class LineFragment : Fragment() {

    private var _binding: FragmentLineBinding? = null

    /**
     * Only valid between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var sharedViewModel: SharedViewModel
    private val viewModel : DashboardViewModel by viewModels()
    private lateinit var lineAdapter: LineAdapter

    /**
     * Unfiltered source list; both tabs filter from it, so switching tabs needs no new data.
     */
    private var allLines : List<Line> = listOf()
    /**
     * 0 is the free tab, 1 is the VIP tab; refreshUI and the filters handle no other value.
     */
    private var currentTab = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first: updateLinesList below uses the lateinit lineAdapter and would throw if
        // it were not yet set.
        setupRecyclerView()
        // Runs before the stored lines are shown so currentTab already matches the saved line's
        // tab when the first filter is applied.
        setupUI()
        setupClickListeners()

        // If nothing is stored, the list stays empty until the observer delivers a result.
        var lines = StorageUtil.getLines()
        if (lines != null){
            allLines = lines
            updateLinesList()
        }

        // Scoped to the activity, so the line set in handleLineSelected is still there after this
        // fragment is popped.
        sharedViewModel= ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)

        // Observe data from the ViewModel
        viewModel.lineResult.observe(viewLifecycleOwner) { result ->
            result.onSuccess { lines ->
                allLines = lines
                updateLinesList()
            }
            result.onFailure {
                // A failure whose message is null shows nothing.
                it.message?.let { message -> showToast(message) }
            }
        }

        binding.tvFree.setOnClickListener {
            changeTab(0)
        }

        binding.tvVip.setOnClickListener {
            changeTab(1)
        }
    }

    /// UI management
    private fun setupUI(){
        binding.tvLineList.text = LanguageManager.translate("061")
        binding.tvSelectLine.text = LanguageManager.translate("027")
        binding.tvFree.text = LanguageManager.translate("062")
        binding.tvVip.text = LanguageManager.translate("063")
        var customLine = StorageUtil.getCustomLine()
        if (customLine != null){
            currentTab = 1
        }
        customLine?.let {
            binding.tvSelectLine.text = it.title
            binding.ivFlag.setImageBitmap(this.context?.let { context -> CommonUtil.loadImageFromAssets(context, "flags/${it.flag}.png") })
            // An is_free value of "0" means VIP; any other value, including an empty one, selects
            // the free tab.
            if (customLine.is_free == "0"){
                currentTab = 1
            } else {
                currentTab = 0
            }
        }

        refreshUI()
    }

    private fun refreshUI(){
        // The selected tab gets the filled background and white text, and the other gets the plain
        // background and black text.
        if (currentTab == 0){//free
            binding.tvFree.setBackgroundResource(R.drawable.choose_line_free_selected)
            binding.tvFree.setTextColor(Color.WHITE)
            binding.tvVip.setBackgroundResource(R.drawable.choose_line_vip)
            binding.tvVip.setTextColor(Color.BLACK)
        }  else if (currentTab == 1) {
            binding.tvVip.setBackgroundResource(R.drawable.choose_line_vip_selected)
            binding.tvVip.setTextColor(Color.WHITE)
            binding.tvFree.setBackgroundResource(R.drawable.choose_line_free)
            binding.tvFree.setTextColor(Color.BLACK)
        }
    }

    private fun changeTab(tab : Int){
        currentTab = tab
        refreshUI()

        // For lines with is_free "1", "0" and "1", tab 0 keeps the first and third and tab 1 keeps
        // only the second.
        var showLines: List<Line> = allLines
        when (currentTab) {
            0 -> showLines = allLines.filter { it.is_free == "1" }//free
            1 -> showLines = allLines.filter { it.is_free == "0" }//vip
        }
        lineAdapter.updateLines(showLines)
    }

    private fun updateLinesList(){
        var showLines: List<Line> = allLines
        when (currentTab) {
            0 -> showLines = allLines.filter { it.is_free == "1" }//free
            1 -> showLines = allLines.filter { it.is_free == "0" }//vip
        }
        lineAdapter.updateLines(showLines)
    }

    ///Click event handlers

    private fun setupClickListeners() {

    }

    private fun setupRecyclerView() {
        lineAdapter = LineAdapter(onLineSelected = { selectedItem ->
            // Handle item click
            handleLineSelected(selectedItem)
        })
        binding.recyclerView.adapter = lineAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
    }

    private fun handleLineSelected(line: Line){
        // Saved first so the next setupUI reopens on this line's tab, then published, then the
        // page is closed.
        StorageUtil.saveCustomLine(line)//save the selected line
        sharedViewModel.setResult(line)//to pass the result
        parentFragmentManager.popBackStack()//exit this page
    }

    /// Helper & util functions

    private fun showToast(message: String) {
        // The application context does not depend on this fragment still being attached.
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }

    ///Lifecycle events

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not held while the fragment
        // lives on the back stack.
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }
}
