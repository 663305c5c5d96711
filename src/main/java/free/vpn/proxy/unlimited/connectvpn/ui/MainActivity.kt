/*
 * Hosts the app's three-tab main screen and drives the VPN connect flow from a button tap to the
 * connected display. A tap on the connect button first refreshes user info. onSuccess then checks
 * the remaining time, requestVpnPermission gets system consent, and startVpnConnection builds a
 * config from the line and routing mode stored in mmkv before starting VpnManager off the main
 * thread. VPN state reaches the UI through mainModel.isRunning, whose observer either schedules
 * DelayedUiTask or resets the button. One RequestCallback handles user info, prize claims and
 * promotions by request key, while refreshLocalizedTexts redraws all texts from AppHelper.userInfo
 * and restarts the TipCountdownTimer.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.VpnService
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.PreferenceManager
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.AlphaPageTransformer
import com.bumptech.glide.Glide
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.ActivityMainBinding
import free.vpn.proxy.unlimited.connectvpn.model.LineBean
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager
import free.vpn.proxy.unlimited.connectvpn.utils.ServiceBroadcaster
import config.ConfigBuilder
import app.bean.AdBean
import app.api.ApiRequest
import app.api.ApiSettings
import app.api.RequestCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import vpn.control.VpnManager
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Timer

/**
 * 应用主页面 (Activity)
 *
 * 职责说明:
 * 1. 加载主布局，管理首页 Home、购买 Buy、我的 My 三个子页面的切换，通过控制 View 的 Visibility 实现。
 * 2. 展示用户账户信息，并从服务器获取用户的最新信息。
 * 3. 管理 VPN 连接/断开的流程，包括权限请求、服务启动、状态接收和 UI 反馈。
 * 4. 根据路由模式（全局、部分、分应用）改变界面样式和连接设置。
 * 5. 初始化和管理主页的广告轮播、滚动公告和分享入口。
 */
class MainActivity : AbsMainConnect(), RequestCallback {

    /**
     * Public because ShowConnectedRunnable and TipCountdownTimer write to its views directly; it
     * must be assigned in onCreate before either of them or any listener runs.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Given this activity and the shared binding in onCreate; init runs once there, and showBuyTab
     * calls loadPackages each time the Buy tab is switched to.
     */
    private var payActivity: PayActivity? = null
    /**
     * Wall-clock milliseconds of the last user-info refresh started in onStart; because it starts
     * at 0, the first onStart always refreshes.
     */
    private var lastStartTime: Long = 0
    /**
     * Holds the one live TipCountdownTimer so that startCountdown and onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    // VPN 权限请求启动器，用于在连接时处理系统VPN权限弹窗
    private val vpnPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Registered as a field initializer because activity result launchers must be
            // registered before the activity is started; when consent is granted, this continues
            // down the same start path used when VpnService.prepare returns null.
            startVpnConnection()
        } else {
            // Consent was denied or the dialog was dismissed, so the connect button goes back to
            // idle and can be tapped again.
            resetConnectionUi()
        }
    }

    /**
     * 初始化 ViewBinding、绑定按钮点击事件、配置广告和公告、初始化购买页、注册VPN状态监听器等。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before anything else touches binding, including the status listener and
        // PayActivity below.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        VpnManager.getInstance().registerStatusReceiver(this)
        // 状态 2 表示已连接
        VpnManager.getInstance().setStatusListener { state ->
            when (state) {
                // State 3 is forwarded as code 41 and state 2 as code 31; any other state is
                // dropped here.
                3 -> {
                    ServiceBroadcaster.sendToActivity(this@MainActivity, 41, "")
                }
                2 -> {
                    ServiceBroadcaster.sendToActivity(this@MainActivity, 31, "")
                }
            }
        }
        // Observers are attached before routingMode is assigned below, so the stored mode reaches
        // applyRoutingModeView once the activity is started.
        observeViewModel() // 设置 LiveData 的观察者，使UI响应状态变化

        payActivity = PayActivity(this, binding)
        payActivity?.init()

        // 从存储中读取上次选择的路由模式并更新ViewModel，以触发UI更新
        val mode = mmkv.decodeString("pref_routing_mode") ?: "1"
        // The default "1" matches the fallback in startVpnConnection, so both places agree when
        // nothing is stored.
        mainModel.routingMode.value = mode

        // Only marks Home as selected; selectTab is not called and tab visibility is not changed
        // here.
        binding.tvTabHome.isSelected = true
        bindClickListeners()
        setBanner()

        val info = AppHelper.userInfo
        // Reads the cached AppHelper.userInfo before any refresh; the password entry is made
        // visible only for userType 1, and a null info leaves it as the layout defines it.
        if (info?.userType == 1) {
            binding.layoutMy.flPassword.visibility = View.VISIBLE
        }
        // Requested once per activity creation; the result arrives in onSuccess under the
        // "promotion" key.
        fetchPromotions()
    }

    /**
     * 设置 LiveData 的观察者。
     * 当 `mainModel` 中的 `routingMode` 或 `isRunning` 变化时，对应的 `FunctionObserver` 会被触发，从而更新UI。
     */
    private fun observeViewModel() {
        settingModel.load() // 触发设置数据的加载
        
        // 观察路由模式的变化
        mainModel.routingMode.observe(this, FunctionObserver { mode ->
            applyRoutingModeView(mode)
        })

        // 观察 VPN 运行状态的变化
        mainModel.isRunning.observe(this, FunctionObserver { isRunning ->
            binding.layoutHome.ivConn.isEnabled = true
            // The button was disabled when tapped and is re-enabled above for both values. True
            // hands off to DelayedUiTask, which runs on a Timer thread and posts
            // ShowConnectedRunnable back to the UI thread after 150 ms.
            if (isRunning) {
                // 连接成功后延迟 150 毫秒再更新为已连接的界面
                Timer().schedule(DelayedUiTask(this), 150)
            } else {
                // 如果是断开连接，立即重置UI
                resetConnectionUi()
            }
        })

        // Loaded after both observers exist, so the initial routingMode and isRunning values reach
        // them.
        mainModel.load() // 加载初始状态
    }

    
    /**
     * 绑定所有UI组件的点击事件监听器。
     */
    private fun bindClickListeners() {
        // 底部导航Tab切换
        binding.tvTabHome.setOnClickListener {
            // The visibility guard turns a tap on the tab already shown into a no-op.
            if (binding.layoutHome.tabHome.visibility != View.VISIBLE) {
                binding.layoutHome.tabHome.visibility = View.VISIBLE
                binding.layoutMy.tabMy.visibility = View.GONE
                binding.layoutBuy.tabBuy.visibility = View.GONE
                selectTab(binding.tvTabHome)
            }
        }

        // Shares showBuyTab with the My tab's buy link, so both paths switch tabs and load
        // packages the same way.
        binding.tvTabBuy.setOnClickListener {
            showBuyTab()
        }

        binding.tvTabMy.setOnClickListener {
            if (binding.layoutMy.tabMy.visibility != View.VISIBLE) {
                binding.layoutHome.tabHome.visibility = View.GONE
                binding.layoutBuy.tabBuy.visibility = View.GONE
                binding.layoutMy.tabMy.visibility = View.VISIBLE
                selectTab(binding.tvTabMy)
            }
        }

        // 我的页面内部功能入口
        binding.layoutMy.tvPassword.setOnClickListener {
            val info = AppHelper.userInfo
            // Only userType 0 is refused with a toast; any other value, including a null userInfo,
            // opens the change-password screen.
            if (info?.userType == 0) {
                showToast(this, LocaleManager.getTranslation("b15"))
            } else {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
            }
        }
        binding.layoutMy.tvToReg.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        binding.layoutMy.tvBuy.setOnClickListener {
            showBuyTab()
        }
        binding.layoutMy.tvChangeLanguage.setOnClickListener {
            startActivity(Intent(this, LanguageActivity::class.java))
        }
        binding.layoutMy.tvKf.setOnClickListener {
            val url = AppHelper.serviceLinks?.customer.toString()
            WebViewActivity.start(this, LocaleManager.getTranslation("a4"), url)
        }
        binding.layoutMy.flQuit.setOnClickListener {
            // Declared as a nullable var before the listeners so their lambdas can capture it and
            // dismiss the dialog once it is assigned below.
            var confirmationDialog: ConfirmDialog? = null
            val dialogPositiveClick = View.OnClickListener {
                confirmationDialog?.dismiss()
            }
            // The negative button carries the logout, and the positive one only dismisses.
            val dialogNegativeClick = View.OnClickListener {
                confirmationDialog?.dismiss()
                // 注销登录并跳转
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                // key_api_urls is read before clear() and written back afterwards, so every other
                // default preference is wiped but this one survives logout; the two apply() calls
                // are queued in this order.
                val urls = prefs.getString("key_api_urls", "")
                prefs.edit().clear().apply()
                prefs.edit().putString("key_api_urls", urls).apply()
                // Runs AppHelper.updateUserInfo after the preferences are cleared, then opens
                // LoginActivity and finishes this screen.
                AppHelper.updateUserInfo()
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            confirmationDialog = ConfirmDialog.Builder(this)
                .setPositive(dialogPositiveClick, LocaleManager.getTranslation("b21"))
                .setNegative(dialogNegativeClick, LocaleManager.getTranslation("b13"))
                .setContent(LocaleManager.getTranslation("b22")).create()
            confirmationDialog.show()
        }
        binding.layoutMy.tvReceive.setOnClickListener {
            // 领取彩金
            val info = AppHelper.userInfo
            // An already claimed prize (received == 1) only shows a toast. Otherwise a "receive"
            // request is sent, and onSuccess and onError each dismiss the loading dialog.
            if (info?.received == 1) {
                showToast(this, LocaleManager.getTranslation("b23"))
            } else {
                loadingDialog?.setMessage(LocaleManager.getTranslation("b24"))
                loadingDialog?.show()
                val req = ApiRequest("receive", this, this)
                req.send(this)
            }
        }
        binding.layoutHome.tvReceive.setOnClickListener {
            // 领取彩金
            val info = AppHelper.userInfo
            // Same claim logic as the My tab button; both send the "receive" key.
            if (info?.received == 1) {
                showToast(this, LocaleManager.getTranslation("b23"))
            } else {
                loadingDialog?.setMessage(LocaleManager.getTranslation("b24"))
                loadingDialog?.show()
                val req = ApiRequest("receive", this, this)
                req.send(this)
            }
        }
        binding.layoutMy.tvClear.setOnClickListener {
            // 清除数据
            var confirmationDialog: ConfirmDialog? = null
            val dialogPositiveClick = View.OnClickListener {
                confirmationDialog?.dismiss()
            }
            // The negative button runs AppHelper.clearAppData, and the positive one only
            // dismisses.
            val dialogNegativeClick = View.OnClickListener {
                confirmationDialog?.dismiss()
                AppHelper.clearAppData()
            }
            confirmationDialog = ConfirmDialog.Builder(this)
                .setPositive(dialogPositiveClick, LocaleManager.getTranslation("b21"))
                .setNegative(dialogNegativeClick, LocaleManager.getTranslation("b25"))
                .setContent(LocaleManager.getTranslation("b26")).create()
            confirmationDialog?.show()
        }
        binding.layoutMy.tvHelp.setOnClickListener {
            val base = AppHelper.serviceLinks?.help
            val info = AppHelper.userInfo
            // Appends the cached user name to the help link as a user query parameter.
            val url = base+"&user="+info?.user
            WebViewActivity.start(this, LocaleManager.getTranslation("a5"), url)
        }

        // 首页核心功能
        binding.layoutHome.ivConn.setOnClickListener {
            // Disabled at once so repeated taps cannot send a second request; it is re-enabled by
            // resetConnectionUi, onError, the isRunning observer, or directly after stopVpn.
            binding.layoutHome.ivConn.isEnabled = false
            // Any state other than 2 is treated as a request to connect, and state 2 leads to
            // stopVpn.
            if (VpnManager.getInstance().state != 2) {
                val line = selectedLine
                // A line without a lineId opens LineActivity instead of connecting.
                if (line != null && !line.lineId.isNullOrEmpty()) {
                    // Connecting look: this background and tvState stay until
                    // ShowConnectedRunnable or resetConnectionUi replaces them.
                    binding.layoutHome.ivConn.setBackgroundResource(R.mipmap.connect_connecting)
                    binding.layoutHome.tvState.visibility = View.VISIBLE
                    // 连接前先获取最新用户信息
                    fetchUserInfo()
                } else {
                    resetConnectionUi()
                    startActivity(Intent(this, LineActivity::class.java))
                }
            } else {
                // 已连接时断开
                VpnManager.getInstance().stopVpn()
                binding.layoutHome.ivConn.isEnabled = true
            }
        }
        binding.layoutHome.tvSelectLine.setOnClickListener {
            startActivity(Intent(this, LineActivity::class.java))
        }
        binding.layoutHome.tvModeApp.setOnClickListener {
            // When ServiceBroadcaster.enabled is true, the change goes through showModeDialog.
            // Otherwise it is saved and applied at once, and only this direct path opens
            // AppActivity for mode "3".
            if (ServiceBroadcaster.enabled) {
                showModeDialog("3")
            } else {
                mmkv.encode("pref_routing_mode", "3")
                mainModel.routingMode.value = "3"
                startActivity(Intent(this, AppActivity::class.java))
            }
        }
        binding.layoutHome.tvModeGlobal.setOnClickListener {
            if (ServiceBroadcaster.enabled) {
                showModeDialog("1")
            } else {
                // Saving to mmkv matters because startVpnConnection reads the mode from there, not
                // from mainModel.
                mmkv.encode("pref_routing_mode", "1")
                mainModel.routingMode.value = "1"
            }
        }
        binding.layoutHome.tvModePart.setOnClickListener {
            if (ServiceBroadcaster.enabled) {
                showModeDialog("2")
            } else {
                mmkv.encode("pref_routing_mode", "2")
                mainModel.routingMode.value = "2"
            }
        }
    }

    /**
     * 当 ServiceBroadcaster.enabled 为真时，切换模式前需要弹窗确认。
     * 确认后会停止当前连接，并应用新模式。
     */
    private fun showModeDialog(mode: String) {
        // The negative button applies the change: it stops the VPN, saves the mode, and pushes the
        // mode to routingMode, whose observer restyles the buttons and calls setGlobalMode. The
        // new mode is used on the next startVpnConnection.
        var confirmationDialog: ConfirmDialog? = null
        val dialogPositiveClick = View.OnClickListener {
            confirmationDialog?.dismiss()
        }
        val dialogNegativeClick = View.OnClickListener {
            confirmationDialog?.dismiss()
            VpnManager.getInstance().stopVpn() // 停止当前连接
            mmkv.encode("pref_routing_mode", mode)
            mainModel.routingMode.value = mode
        }
        confirmationDialog = ConfirmDialog.Builder(this)
            .setPositive(dialogPositiveClick, LocaleManager.getTranslation("b21"))
            .setNegative(dialogNegativeClick, LocaleManager.getTranslation("b25"))
            .setContent(LocaleManager.getTranslation("b27")).create()
        confirmationDialog.show()
    }


    /**
     * 根据模式字符串更新"全局/部分/分应用"按钮的UI样式（背景和文字颜色）。
     */
    private fun applyRoutingModeView(mode: String) {
        // Every button is reset to its off look first, so exactly one is highlighted for "1", "2"
        // or "3"; any other value leaves all three off and makes no VpnManager call.
        binding.layoutHome.tvModeApp.setBackgroundResource(R.drawable.mode_off)
        binding.layoutHome.tvModePart.setBackgroundResource(R.drawable.mode_off)
        binding.layoutHome.tvModeGlobal.setBackgroundResource(R.drawable.mode_global_off)
        binding.layoutHome.tvModeApp.setTextColor(Color.parseColor("#1980ff"))
        binding.layoutHome.tvModePart.setTextColor(Color.parseColor("#1980ff"))
        binding.layoutHome.tvModeGlobal.setTextColor(Color.parseColor("#1980ff"))

        // "1" highlights Global, "2" Part and "3" App; "1" and "3" both call setGlobalMode(true),
        // and only "2" passes false.
        when (mode) {
            "1" -> {
                binding.layoutHome.tvModeGlobal.setBackgroundResource(R.drawable.mode_global_on)
                binding.layoutHome.tvModeGlobal.setTextColor(Color.parseColor("#FFFFFF"))
                VpnManager.getInstance().setGlobalMode(true)
            }
            "2" -> {
                binding.layoutHome.tvModePart.setBackgroundResource(R.drawable.mode_on)
                binding.layoutHome.tvModePart.setTextColor(Color.parseColor("#FFFFFF"))
                VpnManager.getInstance().setGlobalMode(false)
            }
            "3" -> {
                binding.layoutHome.tvModeApp.setBackgroundResource(R.drawable.mode_on)
                binding.layoutHome.tvModeApp.setTextColor(Color.parseColor("#FFFFFF"))
                VpnManager.getInstance().setGlobalMode(true)
            }
        }
    }


    /**
     * 检查VPN权限并启动连接。
     */
    private fun requestVpnPermission() {
        // VpnService.prepare returns an Intent while consent is still needed, and null once this
        // app already holds it.
        val intent = VpnService.prepare(this)
        if (intent != null) {
            vpnPermissionLauncher.launch(intent) // 弹出系统权限请求
        } else {
            startVpnConnection() // 已有权限，直接启动
        }
    }

    /**
     * 启动VPN服务。
     */
    private fun startVpnConnection() {
        // The mode and the line are read from mmkv, not from mainModel or selectedLine; the mode
        // must parse as an Int, which holds for the "1", "2" and "3" written by this class.
        val selectedMode = mmkv.decodeString("pref_routing_mode") ?: "1"
        // A fresh LineBean is passed as the default for when nothing is stored under
        // pref_select_line.
        val line = mmkv.decodeParcelable("pref_select_line", LineBean::class.java, LineBean())
        val ip = line?.ip
        val port = line?.port!!.toInt()
        val uuid = AppHelper.userInfo?.uuid
        // ConfigBuilder.build receives ip, port, uuid, 0 and the numeric mode, and its result is
        // asserted non-null.
        val defaultConfig = ConfigBuilder().build(ip, port, uuid,
            0, selectedMode.toInt())!!
        // startVpn runs in GlobalScope, so it is off the main thread and not tied to this
        // activity's lifecycle; its outcome is seen through isRunning, not here.
        GlobalScope.launch {
            VpnManager.getInstance().startVpn(defaultConfig)
        }
    }


    /**
     * 网络请求成功回调 (RequestCallback 的实现)。
     */
    override fun onSuccess(key: String, result: String) {
        // Dispatches on the key given to ApiRequest; any key not listed is ignored.
        when (key) {
            "user_info" -> { // 获取用户信息成功后的处理
                loadingDialog?.dismiss()
                // Stores the fresh result before refreshLocalizedTexts reads AppHelper.userInfo to
                // redraw texts and restart the countdown.
                AppHelper.saveUserData(this, result)
                refreshLocalizedTexts()
                 val bean = selectedLine
                 if (bean != null && !bean.lineId.isNullOrEmpty()) {
                     // Blocks only when leftTime is 0 or below and the line's free flag is not 1.
                     // For example, leftTime 0 with free 1 still proceeds, while leftTime 0 with
                     // free 0 shows a toast, resets the button and opens the Buy tab.
                     val info = AppHelper.userInfo!!
                     // 检查用户时长是否足够
                     if (info.leftTime <= 0 && (selectedLine == null || selectedLine?.free != 1)) {
                         showToast(this, LocaleManager.getTranslation("b28"))
                        resetConnectionUi()
                        showBuyTab()
                    } else {
                         // Enough time or a free line, so the flow continues to the VPN consent
                         // check.
                         requestVpnPermission()
                     }
                 } else {
                     resetConnectionUi()
                     startActivity(Intent(this, LineActivity::class.java))
                 }
            }
            "receive" -> { // 领奖成功
                loadingDialog?.dismiss()
                AppHelper.saveUserData(this, result)
                refreshLocalizedTexts()
                showToast(this, LocaleManager.getTranslation("b29"))
            }
            "promotion" -> { // 处理营销活动
                try {
                    // Every block reads from "data". A missing key or wrong type throws and is
                    // caught below after earlier blocks have already been applied, so a valid
                    // carousel is still shown even if the marquee entry lacks "text".
                    val json = JSONObject(result).getJSONObject("data")
                    // The carousel uses every entry, while marquee and share use only their first
                    // entry.
                    if (json.has("carousel") && json.getJSONArray("carousel").length()>0) {
                        val carousel = json.getJSONArray("carousel")
                        parseCarousel(carousel)
                    }
                    if (json.has("marquee") && json.getJSONArray("marquee").length()>0) {
                        val marquee = json.getJSONArray("marquee")
                        if (marquee.length()>0) {
                            val notice = marquee.getJSONObject(0)
                            showNotice(notice.getString("text"), notice.getString("link_url"))
                        }
                    }
                    if (json.has("share") && json.getJSONArray("share").length()>0) {
                        val share = json.getJSONArray("share").getJSONObject(0)
                        val shareText = share.getString("text")
                        val shareLink = share.getString("link_url")
                        binding.layoutMy.tvShareTitle.text = shareText
                        binding.layoutMy.flShare.visibility = View.VISIBLE
                        // The listener captures this response's link and replaces any earlier one.
                        binding.layoutMy.flShare.setOnClickListener {
                            openWebUrl(shareLink)
                        }
                    }
                } catch (e: Exception) {
                    // Parsing failures are only logged; the Home and My sections keep whatever was
                    // set before the failure.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 网络请求失败回调 (RequestCallback 的实现)。
     */
    override fun onError(key: String, error: String, code: Int) {
        // A user_info failure re-enables the connect button so it can be tapped again, and a
        // receive failure shows the server's error text; other keys fall through with no action.
        when (key) {
            "user_info" -> {
                loadingDialog?.dismiss()
                showToast(this, LocaleManager.getTranslation("b30"))
                binding.layoutHome.ivConn.isEnabled = true
            }
            "receive" -> { // 领奖失败
                loadingDialog?.dismiss()
                showToast(this, error)
            }
        }
    }

    // 从服务器获取最新用户信息
    private fun fetchUserInfo() {
        // The result comes back to onSuccess under "user_info", which continues the connect flow;
        // onStart uses its own callback so its refresh never starts a connection.
        loadingDialog?.setMessage(LocaleManager.getTranslation("a7"))
        loadingDialog?.show()
        val req = ApiRequest("user_info", this, this)
        req.send(this)
    }

    // 获取营销活动数据
    private fun fetchPromotions() {
        val req = ApiRequest("promotion", this, this)
        req.send(this)
    }

    /**
     * 重置VPN连接相关的UI元素到初始状态。
     */
    private fun resetConnectionUi() {
        // Used when consent is denied, the line is missing, time has run out or the VPN stops; it
        // restores the idle background, hides tvState and re-enables the button.
        binding.layoutHome.ivConn.isEnabled = true
        binding.layoutHome.ivConn.setBackgroundResource(R.mipmap.connect_idle)
        binding.layoutHome.tvState.visibility = View.GONE
    }

    /**
     * Rewrites every translated label from LocaleManager, then the user-dependent fields from
     * AppHelper.userInfo; it is called after each user-data save and on every onStart.
     */
    private fun refreshLocalizedTexts() {
        val lang = LocaleManager
        binding.layoutHome.tvState.text = lang.getTranslation("a7")
        binding.layoutHome.tvConn.text = lang.getTranslation("a2")
        binding.layoutHome.tvModePart.text = lang.getTranslation("a11")
        binding.layoutHome.tvModeGlobal.text = lang.getTranslation("a12")
        binding.layoutHome.tvSelectLine.text = lang.getTranslation("a13")

        binding.layoutBuy.tvDes.text = lang.getTranslation("a17")
        binding.layoutBuy.tvPay.text = lang.getTranslation("a18")

        binding.layoutMy.tvDes.text = lang.getTranslation("a19")
        binding.layoutMy.tvSysj.text = lang.getTranslation("a20")
        binding.layoutMy.tvBuy.text = lang.getTranslation("a21")
        binding.layoutMy.tvClear.text = lang.getTranslation("a22")
        binding.layoutMy.tvPassword.text = lang.getTranslation("a23")
        binding.layoutMy.tvKf.text = lang.getTranslation("a24")
        binding.layoutMy.tvHelp.text = lang.getTranslation("a25")
        binding.layoutMy.tvChangeLanguage.text = lang.getTranslation("a26")
        binding.layoutMy.tvQuite.text = lang.getTranslation("a27")

        binding.tvTabHome.text = lang.getTranslation("a14")
        binding.tvTabBuy.text = lang.getTranslation("a15")
        binding.tvTabMy.text = lang.getTranslation("a16")
        binding.layoutMy.tvTitle.text = lang.getTranslation("a31")
        binding.layoutBuy.tvTitle.text = lang.getTranslation("a32")
        binding.layoutHome.tvSwitchLine.text = lang.getTranslation("a47")

        binding.layoutMy.tvToReg.text = lang.getTranslation("a41")

        // 刷新动态内容
        val info = AppHelper.userInfo ?: null
        binding.layoutBuy.tvUser.text = info?.userName
        binding.layoutBuy.tvTime.text = lang.getTranslation("b18") + info?.leftTimeHour
        binding.layoutMy.tvUser.text = info?.userName
        binding.layoutMy.tvTime.text = info?.leftTimeHour

        // 根据用户类型显示或隐藏注册入口
        if (info?.userType == 0) {
            binding.layoutMy.tvToReg.visibility = View.VISIBLE
        } else {
            binding.layoutMy.tvToReg.visibility = View.GONE
        }

        // Both claim buttons, on Home and My, are disabled together once received is 1, and both
        // are enabled otherwise.
        if (info?.received == 1) {
            binding.layoutMy.tvReceive.isEnabled = false
            binding.layoutMy.tvReceive.text = lang.getTranslation("a8")
            binding.layoutHome.tvReceive.isEnabled = false
            binding.layoutHome.tvReceive.text = lang.getTranslation("a8")
        } else {
            binding.layoutMy.tvReceive.isEnabled = true
            binding.layoutMy.tvReceive.text = lang.getTranslation("a9")
            binding.layoutHome.tvReceive.isEnabled = true
            binding.layoutHome.tvReceive.text = lang.getTranslation("a9")
        }
        // leftTime is multiplied by 1000 to get milliseconds, so 3600 becomes 3,600,000 ms. A null
        // info gives 0, and a CountDownTimer of 0 ms finishes at once, running
        // TipCountdownTimer.onFinish.
        startCountdown((info?.leftTime ?: 0) * 1000L)
        // Redraws the line label from selectedLine on each refresh.
        showSelectedLine(selectedLine)
    }

    /**
     * Activity 回到前台时调用。
     * 1. 距上次刷新超过2分钟时刷新用户信息。
     * 2. 重新刷新本地化文本，以防在后台时语言被修改。
     * 3. 按当前连接状态通知界面同步按钮状态。
     */
    override fun onStart() {
        super.onStart()
        // Limited to one refresh per 120,000 ms (2 × 60,000). lastStartTime is updated before the
        // request is sent, so a failed request still waits two minutes; the redraw below uses
        // cached data while the request is in flight.
        if (System.currentTimeMillis() - lastStartTime > 2 * 60_000){
            lastStartTime = System.currentTimeMillis()
            loadingDialog?.setMessage(LocaleManager.getTranslation("b16"))
            loadingDialog?.show()
            // A separate callback so this refresh only saves and redraws; going through onSuccess
            // would enter the "user_info" branch and start connecting.
            val req = ApiRequest("user_info", this, object : RequestCallback{
                override fun onSuccess(key: String, result: String) {
                    loadingDialog?.dismiss()
                    AppHelper.saveUserData(this@MainActivity, result)
                    refreshLocalizedTexts()
                }
                override fun onError(key: String, error: String, code: Int) {
                    loadingDialog?.dismiss()
                }
            })
            req.send(this)
        }
        // 返回语言刷新
        refreshLocalizedTexts()
        // Sends code 41 for any state other than 2 and code 31 for state 2, matching the status
        // listener set in onCreate.
        if (VpnManager.getInstance().state != 2) {
            ServiceBroadcaster.sendToActivity(this, 41, "")
        } else {
            ServiceBroadcaster.sendToActivity(this, 31, "")
        }
    }


    /**
     * Opens the link in WebViewActivity with an empty title; used by the banner, notice and share
     * entries.
     */
    private fun openWebUrl(url: String) {
        WebViewActivity.start(this, "", url)
    }

    /**
     * Each call replaces both the notice text and its click target.
     */
    private fun showNotice(text: String, link: String) {
        binding.layoutHome.noticeView.setData(text)
        binding.layoutHome.flNotice.setOnClickListener { openWebUrl(link) }
    }

    /**
     * A no-op when Buy is already visible, so packages are loaded only when switching to the tab,
     * not on repeat taps.
     */
    private fun showBuyTab() {
        if (binding.layoutBuy.tabBuy.visibility != View.VISIBLE) {
            binding.layoutHome.tabHome.visibility = View.GONE
            binding.layoutBuy.tabBuy.visibility = View.VISIBLE
            binding.layoutMy.tabMy.visibility = View.GONE
            selectTab(binding.tvTabBuy)
            payActivity?.loadPackages()
        }
    }

    /**
     * Clears all three flags before setting one, so exactly one tab shows as selected.
     */
    private fun selectTab(selected: TextView) {
        binding.tvTabMy.isSelected = false
        binding.tvTabHome.isSelected = false
        binding.tvTabBuy.isSelected = false
        selected.isSelected = true
    }

    override fun onDestroy() {
        // A finished screen must not keep ticking and later run the timer's expiry action.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Cancels the previous timer first so two countdowns do not write to tvTipTime at once;
     * refreshLocalizedTexts calls this on every refresh.
     */
    private fun startCountdown(time: Long) {
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = TipCountdownTimer(time, this).start()
    }

    private fun setBanner() {
        // 指示器位于右侧
        val banner = binding.layoutHome.adBanner.addBannerLifecycleObserver(this)
            .isAutoLoop(true).setPageTransformer(AlphaPageTransformer())
            .setIndicator(CircleIndicator(this))
            .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        // The adapter starts with an empty list; pages arrive later through setBannerData once the
        // promotion response is parsed.
        banner.setAdapter(
            object : BannerImageAdapter<AdBean>(ArrayList()) {
                override fun onBindView(holder: BannerImageHolder, data: AdBean?, position: Int, size: Int) {
                    // Loads imageUrl with Glide, showing banner_placeholder until the image
                    // arrives.
                    Glide.with(holder.itemView).load(data?.imageUrl).placeholder(R.mipmap.banner_placeholder).into(holder.imageView)
                }
            }
        )
        // A page without a linkUrl does nothing on click.
        banner.setOnBannerListener { data, position ->
            val ad = data as AdBean?
            ad?.linkUrl?.let { openWebUrl(it) }
        }
    }

    private fun parseCarousel(array: JSONArray) {
        val list = ArrayList<AdBean>()
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val ad = AdBean()
            // img_url is prefixed with ApiSettings.baseUrl, while link_url is used as given.
            ad.imageUrl = ApiSettings.baseUrl + item.getString("img_url")
            ad.linkUrl = item.getString("link_url")
            list.add(ad)
        }
        // 1280 and 300 set the banner's width-to-height ratio used in setBannerData.
        setBannerData(list, 1280, if (array.length() > 0) 300 else 1)
    }

    private fun setBannerData(dataList: List<AdBean>, baseWidth: Int, imageHeight: Int) {
        val params = binding.layoutHome.adBanner.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        val screenWidth = AppHelper.getScreenWidth(this)
        // Height scales with the screen width by imageHeight/baseWidth in integer math; for
        // example, 1080 × 300 / 1280 = 253 px (253.125 truncated).
        params.height = screenWidth * imageHeight / baseWidth
        binding.layoutHome.adBanner.layoutParams = params
        // Pages advance every 2000 ms.
        binding.layoutHome.adBanner.addBannerLifecycleObserver(this).setLoopTime(2000).setDatas(dataList)
    }

    private fun showSelectedLine(line: LineBean?) {
        // A non-empty lineName shows its flag icon from assets at flag/<flag>.png beside the name;
        // otherwise the label falls back to the a6 translation.
        if (!line?.lineName.isNullOrEmpty()) {
            val icon = BitmapDrawable(resources, AppHelper.loadAssetBitmap(this, "flag/${line?.flag}.png"))
            binding.layoutHome.tvSelectLine.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
            binding.layoutHome.tvSelectLine.text = line?.lineName
        } else {
            binding.layoutHome.tvSelectLine.text = LocaleManager.getTranslation("a6")
        }
    }

}
