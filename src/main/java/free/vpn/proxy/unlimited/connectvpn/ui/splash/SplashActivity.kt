/*
 * Shows the launch screen with an animated loading label and walks start-up through view-model
 * requests whose results arrive in the observers set up in setupObservers. testNetwork sets the
 * next stored domain as the base URL and asks for the route list, and currentIndex carries retries
 * through that list. Before any of this, an active VPN is stopped by a broadcast. The activity
 * ends by opening the dashboard or the login screen and finishing itself.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.splash

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import free.vpn.proxy.unlimited.connectvpn.NEJumperApplication
import free.vpn.proxy.unlimited.connectvpn.config.AppConfig
import free.vpn.proxy.unlimited.connectvpn.config.NetworkConfig
import free.vpn.proxy.unlimited.connectvpn.databinding.ActivitySplashBinding
import free.vpn.proxy.unlimited.connectvpn.model.Api
import free.vpn.proxy.unlimited.connectvpn.model.Upgrade
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.DashboardActivity
import free.vpn.proxy.unlimited.connectvpn.ui.login.LoginActivity
import free.vpn.proxy.unlimited.connectvpn.util.DeviceIdUtil
import free.vpn.proxy.unlimited.connectvpn.util.DownloadManagerUtil
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import free.vpn.proxy.unlimited.connectvpn.util.UpgradeManager

import java.io.File
import java.io.Serializable

import kotlinx.coroutines.launch

import unnamed.ApiViewModel
import unnamed.NetworkManager

/**
 * Startup runs as a chain: route list, then language package, then upgrade check, then login. Each
 * step is started from the observer of the previous one; a failed language package or upgrade
 * check does not stop the chain.
 */
class SplashActivity : AppCompatActivity() {

    /**
     * Set in onCreate before loading() starts, because the animation runnable writes to it.
     */
    private lateinit var binding: ActivitySplashBinding
    private val viewModel: ApiViewModel by viewModels()
    private var upgrade: Upgrade? = null

    /**
     * Read once when the activity is built, so a list saved later by saveApi does not change the
     * domains tried here.
     */
    private val api: Api? = StorageUtil.getApi()

    private var downloadManagerUtil: DownloadManagerUtil? = null

    /**
     * Index of the next domain in api.domain to try; testNetwork advances it on every attempt.
     */
    private var currentIndex = 0

    /**
     * Created during activity construction, so it posts to that thread's looper, which drives the
     * loading label.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        // Checks before any request, so the start-up traffic does not go through an existing VPN
        // tunnel.
        if (isVpnConnected(this)) {
            stopVpn()
        }
        loading()
        downloadManagerUtil = DownloadManagerUtil(this)
        setContentView(binding.root)
        testNetwork()
        setupObservers()
    }

    private fun stopVpn() {
        sendMsg(this, "free.vpn.proxy.unlimited.connectvpn.action.service", 4, "")
    }

    /**
     * Sends a broadcast limited to this app's package, with what under "key" and content under
     * "content". Any exception is printed and not passed on.
     */
    private fun sendMsg(ctx: Context, action: String, what: Int, content: Serializable) {
        try {
            val intent = Intent()
            intent.setAction(action)
            intent.setPackage("free.vpn.proxy.unlimited.connectvpn")
            intent.putExtra("key", what)
            intent.putExtra("content", content)
            ctx.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isVpnConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, or no capabilities for it, the result is false.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /**
     * Cycles the label every 200 ms through "loading", "loading.", "loading..", "loading..." and
     * then wraps, because index runs modulo 4.
     */
    private fun loading() {
        val sequence = arrayOf("", ".", "..", "...")
        var index = 0
        val runnable = object : Runnable {
            override fun run() {
                binding.loadingTextView.text = "loading" + sequence[index]
                index = (index + 1) % sequence.size
                // The runnable reposts itself, so it keeps running until onDestroy clears the
                // handler's queue.
                handler.postDelayed(this, 200)
            }
        }
        handler.post(runnable)
    }

    /**
     * Switches language only when AppConfig.LANG has been set; otherwise the current language
     * stays.
     */
    private fun setupUI() {
        AppConfig.LANG?.let {
            LanguageManager.switchLanguage(it)
        }
    }

    private fun autoLogin() {
        if (StorageUtil.isLoggedIn()) {
            val androidDeviceId: String? = ""
            val googleId: String? = ""
            // The login request is made only when a token is stored.
            StorageUtil.getToken()?.let { token ->
                viewModel.autologin(androidDeviceId, googleId, token)
            }
        }
    }

    private fun setupObservers() {

        viewModel.apiRequest.observe(this) { result ->
            result.onSuccess {
                // Saves the route data and refreshes the API paths from it before the language
                // package request, so later requests use the new paths.
                StorageUtil.saveApi(it)
                NetworkConfig.updateApiPathsWithLocal()
                binding.tvCode.text = "正在检查语言包"
                viewModel.langPackage()
            }
            // A failed route fetch retries with the next stored domain until the list runs out.
            // With no stored domains there is nothing to retry.
            result.onFailure {
                if (api != null) {
                    testNetwork()
                } else {
                    NetworkManager.networkIsValid = false
                    showToast("Network unavailable")
                }
            }
        }

        viewModel.loginResult.observe(this) { result ->
            result.onSuccess { user ->
                StorageUtil.saveUser(user)

                // The token is saved only when the user carries one, so any earlier stored token
                // is otherwise kept.
                user.token?.let { token ->
                    StorageUtil.saveToken(token)
                }
                startActivity(Intent(this, DashboardActivity::class.java))
                // Finishing removes the splash screen from the back stack.
                finish()
            }
            // On failure only a toast is shown, so the splash screen stays.
            result.onFailure {
                it.message?.let { message -> showToast(message) }
            }
        }

        viewModel.upgradeRequest.observe(this) { result ->
            result.onSuccess { upgrade ->
                this.upgrade = upgrade
                // When up is 1, the dialog decides what happens next: its first callback starts
                // the download, and its second callback goes on to login. Any other value goes
                // straight to login.
                if (upgrade.up == 1) {
                    UpgradeManager.showUpgradeDialog(
                        this,
                        upgrade,
                        { downloadUrl -> UpgradeManager.startDownload(this, downloadUrl) },
                        {
                            binding.tvCode.text = "正在登录"
                            doLogin()
                        }
                    )
                } else {
                    doLogin()
                }
            }

            // Without an answer the app goes on as if no update were needed.
            result.onFailure {
                it.message?.let { message -> showToast(message) }
                doLogin()
            }
        }

        viewModel.langPackageRequest.observe(this) { result ->
            result.onSuccess {
                val savedLocale = StorageUtil.getLocale()
                // A matching md5 means the saved package is current, so the download is skipped.
                if (savedLocale != null && savedLocale.md5 == it.md5) {
                    binding.tvCode.text = "正在检查升级"
                    setupUI()
                    viewModel.upgrade()
                } else {
                    // The locale (with its md5) is saved once the package is unpacked.
                    downloadLangFile(it.zip, it.md5 + ".zip") { StorageUtil.saveLocale(it) }
                }
            }

            // Without a package the current language stays and start-up goes on.
            result.onFailure {
                it.message?.let { message -> Log.d("----->>>>", message) }
                viewModel.upgrade()
            }
        }
    }


    /**
     * Replaces the DownloadManagerUtil made in onCreate. After silentDownload reports the file
     * path, a coroutine unpacks the zip, runs onUnpacked and deletes the file. The same callback
     * also sets the language from the device locale and requests the upgrade check; it does not
     * call these from onUnpacked.
     */
    private fun downloadLangFile(downloadUrl: String, fileName: String, onUnpacked: () -> Unit) {
        downloadManagerUtil = DownloadManagerUtil(this)
        downloadManagerUtil?.silentDownload(downloadUrl, fileName) { filePath ->
            lifecycleScope.launch {
                val zipFile = File(filePath)
                binding.tvCode.text = "正在下载语言包"
                // 解压文件并读取配置信息
                LanguageManager.unzipAndReadLangConfig(filePath)
                onUnpacked()
                if (zipFile.exists()) {
                    zipFile.delete()
                }
            }
            // The upgrade check is requested from the download callback, so start-up goes on only
            // after the download reports a path.
            AppConfig.LANG = DeviceIdUtil.getLocale()
            binding.tvCode.text = "正在检查升级"
            setupUI()
            viewModel.upgrade()
        }
    }

    private fun doLogin() {
        // Stored login state decides the path: an existing session goes through autoLogin, and
        // otherwise the login screen opens and the splash finishes.
        if (StorageUtil.isLoggedIn()) {
            autoLogin()
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    private fun testNetwork() {
        if (api != null) {
            binding.tvCode.text = "正在检查线路"
            // Example with domains ["a.com", "b.com/"]: the first call sets "a.com/" and the
            // second sets "b.com/". A third call finds index 2 ≥ size 2, marks the network invalid
            // and stops.
            if (currentIndex >= api.domain.size) {
                NetworkManager.networkIsValid = false
                showToast("Network unavailable")
                return
            }

            var base = api.domain[currentIndex++]
            // Makes sure the base URL ends with a slash, so "a.com" becomes "a.com/" and "b.com/"
            // stays as it is.
            if (base.last() != '/') {
                base += "/"
            }
            NetworkConfig.BASE_URL = base
        }
        // When no domains are stored, the base URL is left as it is and the request goes out only
        // while the network is still marked valid.
        if (NetworkManager.networkIsValid) {
            val androidDeviceId = DeviceIdUtil.getDeviceId(this)
            viewModel.apiUrlList(androidDeviceId)
        }
    }

    override fun onDestroy() {
        // Clears the reposting loading runnable, so it stops touching the binding after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun showToast(message: String) {
        // Empty messages are dropped. The application context is used, so the toast holds no
        // reference to this activity.
        if (message != "") {
            Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
        }
    }
}
