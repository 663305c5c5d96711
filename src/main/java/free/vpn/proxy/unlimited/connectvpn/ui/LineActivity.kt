/*
 * Shows the server lines returned by the "line_list" request, split into a free tab and a VIP tab,
 * and saves the tapped line under "pref_select_line" in the MMKV "SETTING" store before closing.
 * onCreate restores the last tab from PreferenceStore, styles the tab buttons, sets the labels and
 * starts the request. onSuccess parses every row into allLines, marks the previously saved line as
 * selected, then calls refreshList. refreshList filters allLines by lineType into visibleLines and
 * hands that list to a fresh LineAdapter. Switching tabs stores the new lineType and refilters the
 * lines already loaded, without sending a new request.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiRequest
import app.api.RequestCallback
import com.tencent.mmkv.MMKV
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.ActivityLineBinding
import free.vpn.proxy.unlimited.connectvpn.model.LineBean
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager
import free.vpn.proxy.unlimited.connectvpn.utils.PreferenceStore
import listener.ItemClickListener
import org.json.JSONException
import org.json.JSONObject

class LineActivity : SuperActivity(), RequestCallback {

    lateinit var binding: ActivityLineBinding


    private var adapter: LineAdapter? = null
    /**
     * allLines keeps every parsed row, while visibleLines is the current tab's subset; the adapter
     * receives this same list object, so a clicked index maps straight back into it.
     */
    private var allLines = ArrayList<LineBean>()
    private var visibleLines = arrayListOf<LineBean>()
    /**
     * Opened in multi-process mode; the chosen line is written here and read back by bindLabels
     * and onSuccess.
     */
    val store: MMKV by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLineBinding.inflate(layoutInflater)
        // lineType must be assigned before updateTypeButtons runs on the next lines, since reading
        // an unset lateinit property throws; with nothing stored, "0" opens the free tab.
        lineType = PreferenceStore.getStringOrDefault("key.lineType", "0").toString()
        setContentView(binding.root)
        updateTypeButtons()
        binding.flBack.setOnClickListener { finish() }
        binding.tvFree.setOnClickListener { selectLineType("0") }
        binding.tvVip.setOnClickListener { selectLineType("1") }
        bindLabels()
        fetchLines()
    }

    // "0" lists the free lines, "1" the VIP lines
    private lateinit var lineType: String
    /**
     * Saves the tab choice so the next launch reopens it, then rebuilds the list from lines
     * already loaded.
     */
    fun selectLineType(type: String) {
        lineType = type
        updateTypeButtons()
        PreferenceStore.putString("key.lineType", lineType)
        refreshList()
    }

    private fun updateTypeButtons() {
        // Any value other than "0" or "1" changes neither button, leaving the layout's own
        // styling.
        when(lineType){
            "0"->{
                binding.tvFree.setBackgroundResource(R.drawable.bg_bt3)
                binding.tvFree.setTextColor(Color.WHITE)
                binding.tvVip.setBackgroundResource(R.drawable.bg_bt4)
                binding.tvVip.setTextColor(Color.BLACK)
            }
            "1"->{
                binding.tvVip.setBackgroundResource(R.drawable.bg_half_border2)
                binding.tvVip.setTextColor(Color.WHITE)
                binding.tvFree.setBackgroundResource(R.drawable.bg_bt2)
                binding.tvFree.setTextColor(Color.BLACK)
            }
        }
    }

    private fun bindLabels() {
        binding.tvTitle.text = LocaleManager.getTranslation("a48")
        binding.tvCurrentLine.text = LocaleManager.getTranslation("a50")
        binding.tv1.text = LocaleManager.getTranslation("a49")
        binding.tvFree.text = LocaleManager.getTranslation("a51")
        binding.tvVip.text = LocaleManager.getTranslation("a52")
        // When nothing is stored, decodeParcelable returns the empty LineBean passed as default; a
        // missing or empty lineId counts as no choice yet and shows the "a30" text instead of a
        // flag.
        val saved: LineBean? = store.decodeParcelable("pref_select_line", LineBean::class.java, LineBean())
        if (saved == null || saved.lineId.isEmpty()) {
            binding.tvSelectLine.text = LocaleManager.getTranslation("a30")
        } else {
            val flagBitmap = AppHelper.loadAssetBitmap(this, "flag/" + saved.flag + ".png")
            binding.tvSelectLine.setCompoundDrawablesWithIntrinsicBounds(
                BitmapDrawable(resources, flagBitmap), null, null, null
            )
            binding.tvSelectLine.text = saved.lineName
        }
    }

    fun fetchLines() {
        loadingDialog?.setMessage(LocaleManager.getTranslation("b31"))
        loadingDialog?.show()
        // The result arrives through onSuccess or onError with the key "line_list", because this
        // activity is passed as the callback.
        ApiRequest("line_list", this, this).send(this)
    }

    override fun onError(key: String, error: String, code: Int) {
        when (key) {
            "line_list" -> {
                loadingDialog?.dismiss()
                showToast(this@LineActivity, error)
            }
        }
    }

    override fun onSuccess(key: String, result: String) {
        when (key) {
            "line_list" -> {
                try {
                    val data = JSONObject(result).getJSONArray("data")
                    // An empty "data" array leaves allLines untouched and only shows the "b32"
                    // message.
                    if (data.length() == 0) {
                        loadingDialog?.dismiss()
                        showToast(this@LineActivity, LocaleManager.getTranslation("b32"))
                        return
                    }
                    val selected: LineBean? =
                        store.decodeParcelable("pref_select_line", LineBean::class.java, LineBean())
                    val count = data.length()
                    for (index in 0 until count) {
                        val row = data.getJSONObject(index)
                        val ip = row.getJSONObject("ip_list")
                        val lineName = row.getString("title")
                        val lineId = row.getString("id")
                        // A row whose "ip_list" has no "ping" gets a delay of 55, which the
                        // adapter shows as "55.ms".
                        val delay = if (ip.has("ping")) ip.getInt("ping") else 55
                        val bean = LineBean().apply {
                            flag = row.getString("flag")
                            this.lineName = lineName
                            this.free = row.getInt("is_free")
                            this.lineId = lineId
                            this.delay = delay
                            summary = row.getString("summary")
                            usable = row.getInt("usable")
                            this.ip = ip.getString("ip")
                            port = ip.getString("port")
                            // Only the row whose id equals the saved lineId is flagged; if the
                            // saved id is "12", just the row with id "12" is highlighted.
                            this.selected = selected != null && selected.lineId == lineId
                        }
                        allLines.add(bean)
                    }
                    binding.lineList.layoutManager = LinearLayoutManager(this)
                    refreshList()
                    loadingDialog?.dismiss()
                } catch (e: JSONException) {
                    loadingDialog?.dismiss()
                    e.printStackTrace()
                }
            }
        }
    }

    fun refreshList() {
        visibleLines.clear()
        // A new adapter is built on each call, so switching tabs replaces the whole list rather
        // than updating it in place.
        adapter = LineAdapter(this@LineActivity)
        binding.lineList.adapter = adapter
        allLines.forEach { line ->
            when {
                // Rows with free equal to 1 go to the free tab and rows with free equal to 0 go to
                // the VIP tab; any other value appears in neither.
                lineType == "0" && line.free == 1 -> visibleLines.add(line)
                lineType == "1" && line.free == 0 -> visibleLines.add(line)
            }
        }
        adapter!!.dataList = visibleLines
        adapter!!.itemClickListener = object : ItemClickListener {
            override fun onItemClick(index: Int) {
                // The index points into visibleLines, so the saved bean is the tapped row of the
                // current tab; the screen then closes, and the choice is read back from the store.
                store.encode("pref_select_line", visibleLines[index])
                finish()
            }
        }
    }
}
