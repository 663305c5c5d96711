/*
 * Runs the app's launch sequence: it fetches the service configuration, checks for an update, then
 * logs in and opens the main screen or the login screen. Each network step reports back through
 * onSuccess or onError under its request key ("apis", "upgrade", "login", "lang_package"), and
 * each handler starts the next step, so the order is config, then upgrade check, then login. A
 * failed config fetch falls back to an encrypted copy saved by an earlier successful fetch, or
 * offers retry and exit. An accepted update is downloaded by an ApkUpdater that reports progress
 * to the inherited loadingDialog and asks for install permission through installLauncher.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.PreferenceManager
import app.api.ApiHelper
import app.api.ApiRequest
import app.api.ApiUrlFetcher
import app.api.ReqParams
import app.api.RequestCallback
import free.vpn.proxy.unlimited.connectvpn.databinding.ActivitySplashBinding
import free.vpn.proxy.unlimited.connectvpn.utils.ApkUpdater
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager
import free.vpn.proxy.unlimited.connectvpn.utils.PreferenceStore
import org.apache.commons.compress.archivers.zip.ZipFile
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections

/**
 * 启动页（SplashActivity）
 *
 * 核心流程：
 *   1. 请求 APP 配置（apis）→ 保存配置和加密后的 API 地址列表
 *   2. 请求版本升级（upgrade）→ 需要升级时弹出升级弹窗，否则 startLogin()
 *   3. startLogin() → 发起 login 接口请求，成功后进入首页
 *
 * 回调处理说明：
 *   - onSuccess:   key="apis" → 保存配置后发起升级检查（解析失败也走升级检查）
 *                  key="upgrade" → 判断是否需升级
 *                  key="lang_package" → 下载语言包后 startLogin()
 *                  key="login" → 保存用户数据，进入首页
 *   - onError:     apis 接口失败尝试用缓存；其余接口失败进入登录页
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : SuperActivity(), RequestCallback {

    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySplashBinding

    // SharedPreferences 懒加载，首次访问时初始化
    val preferences by lazy {
        // Holds the encrypted config under "key_api_urls" and the saved login token under
        // "key_user_token".
        PreferenceManager.getDefaultSharedPreferences(this@SplashActivity)
    }

    /**
     * Stays null until the user accepts an update, so the safe calls on it do nothing for results
     * that arrive earlier.
     */
    var apkDownloader: ApkUpdater? = null

    // Android 8.0+ 安装未知来源权限请求结果回调
    var installLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // The system's settings screen answers RESULT_CANCELED even when the user allowed installs.
        if (result.resultCode == Activity.RESULT_OK ||
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.canRequestPackageInstalls()) {
            // Installs the already downloaded APK once installs from this app are allowed.
            apkDownloader?.installApk()
        } else {
            // Declared before the dialog so the button lambdas, built before create(), can dismiss
            // it once it is assigned below.
            var dialogRef: ConfirmDialog? = null
            val dialog = ConfirmDialog.Builder(this)
                .setPositive({ _ ->
                    dialogRef?.dismiss()
                    if (loadingDialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                    }
                    // 尚无安装未知来源权限时，跳转系统页面申请（Android 8.0+）
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
                        // Reopens the system permission screen, whose result comes back to this
                        // same launcher, so this dialog can repeat until installs are allowed or
                        // the user exits.
                        apkDownloader?.requestInstallPermission()
                    }
                }, LocaleManager.getTranslation("b2"))
                .setNegative({ _ ->
                    dialogRef?.dismiss()
                    if (loadingDialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                    }
                    // Ends the whole process, because the update cannot be installed without the
                    // permission.
                    System.exit(0)
                }, LocaleManager.getTranslation("b3"))
                .setContent(LocaleManager.getTranslation("b1"))
                .create()
            dialogRef = dialog
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which has already requested the no-title window feature, as
        // that request must come before any content is set.
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvAppName.text = LocaleManager.getTranslation("a2") // 设置中间内容
        binding.tvBottom.text = LocaleManager.getTranslation("a3") // 设置底部文字
        // Starts the chain; every later step is triggered from the onSuccess and onError
        // callbacks.
        loadApiConfig() // 步骤①：获取 APP 配置
    }

    /**
     * 接口请求成功回调
     * - apis：保存配置与加密 API 地址列表，然后进行版本升级检查
     * - login：保存用户数据并进入首页
     * - upgrade：判断是否需要升级
     * - lang_package：下载语言包后发起登录
     */
    @Throws(FileNotFoundException::class)
    override fun onSuccess(key: String, result: String) {
        // Any key not listed here is ignored.
        when (key) {
            "apis" -> {
                try {
                    // Expects a reply shaped like {"data": {...}}; a missing or non-object "data"
                    // throws JSONException and is caught below.
                    val jsonObject = JSONObject(result).getJSONObject("data")
                    // 保存配置到全局单例（AppHelper）
                    AppHelper.saveServiceLinks(jsonObject)
                    // 将完整 API 地址列表加密后持久化到 SharedPreferences，供降级时使用
                    preferences.edit()
                        .putString("key_api_urls", ApiHelper.encrypt(jsonObject.toString()))
                        .apply()
                } catch (e: JSONException) {
                    // On a parse failure nothing is saved, so a copy stored by an earlier run
                    // remains available to onError.
                    e.printStackTrace()
                }
                // 无论解析是否成功都进行版本升级检查
                requestUpgradeCheck()
            }

            "login" -> {
                loadingDialog?.dismiss()
                // 保存登录接口返回的用户数据（AppHelper）
                AppHelper.saveUserData(this@SplashActivity, result)
                openMainActivity()
            }

            "upgrade" -> {
                try {
                    val res = JSONObject(result).getJSONObject("data")
                    // For example {"up":0} goes straight to login and {"up":1} shows the update
                    // dialog; a missing "up" throws and also ends in login through the catch.
                    val needUpdate = res.getInt("up") != 0
                    if (!needUpdate) {
                        startLogin()
                        return
                    }

                    // A missing URL or summary also lands in the catch, so a malformed upgrade
                    // reply never blocks startup.
                    val downUrl = res.getString("down_load_url")
                    val content = res.getString("summary")
                    // The raw "force" value is passed on, and only 1 is treated as a forced update
                    // by newBuildDialog.
                    newBuildDialog(downUrl, content, res.getInt("force"))
                } catch (e: JSONException) {
                    startLogin()
                }
            }

            "lang_package" -> {
                try {
                    val data = JSONObject(result).getJSONObject("data")
                    val packageUrl = data.getString("zip")
                    val packageMd5 = data.getString("md5")
                    // The download is a blocking network call: it runs off the main thread.
                    Thread {
                        try {
                            downLoadPackage(packageUrl, packageMd5)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        // Goes back to the main thread before startLogin, since the request is
                        // built with this activity as its context and callback.
                        runOnUiThread { startLogin() }
                    }.start()
                } catch (e: JSONException) {
                    // 解析失败时直接发起登录
                    startLogin()
                }
            }
        }
    }

    /**
     * API 请求失败降级处理
     * - apis 失败：检查是否有本地缓存配置，有缓存则用缓存继续进入登录页
     *              无缓存则弹出错误提示，用户可重试或退出
     * - 其余接口失败：进入登录页
     */
    override fun onError(key: String, error: String, code: Int) {
        when (key) {
            "apis" -> {
                // 从 SharedPreferences 读取上次保存的加密 API 地址列表
                val encryptedUrls = preferences.getString("key_api_urls", "")
                // The empty default means no config was ever saved, which leads to the retry
                // dialog instead of the cache.
                if (!encryptedUrls.isNullOrEmpty()) {
                    // 有缓存：解密后解析，恢复 API 地址配置并继续进入登录页
                    try {
                        val urlsJson =
                            JSONObject(ApiHelper.decrypt(encryptedUrls))
                        // If the decrypted text is not valid JSON the links are not restored, but
                        // the login screen still opens.
                        AppHelper.saveServiceLinks(urlsJson)
                    } catch (e: JSONException) {
                    }
                    // The cached path skips both the upgrade check and the login request and goes
                    // straight to LoginActivity.
                    openLoginActivity()
                    return
                }
                // 无缓存：弹出提示，提供重试和退出选项
                var dialogRef: ConfirmDialog? = null
                val dialog =
                    ConfirmDialog.Builder(this)
                        .setPositive({ _ ->
                            // 用户点击重试：关闭弹窗重新请求 APP 配置
                            dialogRef?.dismiss()
                            // Retry reruns the whole chain from step one, so a later success
                            // continues exactly like a first launch.
                            loadApiConfig()
                        }, LocaleManager.getTranslation("b12"))
                        .setNegative({ _ ->
                            // 用户点击退出：终止应用
                            dialogRef?.dismiss()
                            System.exit(0)
                        }, LocaleManager.getTranslation("b13"))
                        .setContent(LocaleManager.getTranslation("b14"))
                        .create()
                dialogRef = dialog
                dialog.show()
            }

            "lang_package", "upgrade", "login" -> {
                // Any failure after the config step ends on the login screen rather than the main
                // screen.
                openLoginActivity()
            }
        }
    }

    // -------------------------------------------------------------------------
    // 业务流程方法
    // -------------------------------------------------------------------------

    /**
     * 步骤①获取APP配置接口
     */
    fun loadApiConfig() {
        // The activity is passed both as the context and as the callback that receives the "apis"
        // result.
        val apiUrlLoader = ApiUrlFetcher(this, this)
        apiUrlLoader.loadApiUrls(this)
    }

    /**
     * 步骤②检查版本升级接口
     */
    fun requestUpgradeCheck() {
        // The reply arrives in onSuccess or onError under the key "upgrade".
        ApiRequest("upgrade", this, this).send(this)
    }

    /**
     * 步骤④打开登录页面
     */
    fun openLoginActivity() {
        // Closes the loading dialog before this activity finishes.
        loadingDialog?.dismiss()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    // -------------------------------------------------------------------------
    // 版本升级相关方法
    // -------------------------------------------------------------------------

    /**
     * 显示版本升级弹窗
     *
     * @param downUrl 下载地址，用于下载 APK 或复制到剪切板
     * @param content 升级说明文字
     * @param force   强制升级标志：1=强制升级（次按钮复制下载链接），其他=可选升级（次按钮跳过升级继续登录）
     */
    fun newBuildDialog(downUrl: String, content: String, force: Int) {
        // 持有弹窗引用，方便在 lambda 内部关闭自身
        var dialogRef: ConfirmDialog? = null
        val dialog =
            ConfirmDialog.Builder(this)
                .setPositive({ _ ->
                    // 确认升级：关闭弹窗，显示 loading，开始下载 APK
                    dialogRef?.dismiss()
                    // The "b5" text is shown only until the first progress callback replaces it
                    // through updateProgress.
                    loadingDialog?.setMessage(LocaleManager.getTranslation("b5"))
                    if (loadingDialog != null && !loadingDialog!!.isShowing) {
                        loadingDialog?.show()
                    }
                    if (loadingDialog != null && !loadingDialog!!.isShowing) {
                        loadingDialog?.setMessage(LocaleManager.getTranslation("b5"))
                        loadingDialog?.show()
                    }

                    // A new updater is made on every tap; the launcher is attached so its
                    // permission request returns to installLauncher.
                    apkDownloader = ApkUpdater(this).apply {
                        setLauncher(installLauncher)
                    }
                    // The listener keeps a reference to this activity so it can reach
                    // loadingDialog from download callbacks.
                    apkDownloader?.setListener(DownloadProgressListener(this))
                    apkDownloader?.downloadApk(downUrl)
                }, LocaleManager.getTranslation("b4"))
                .setNegative({ _ ->
                    if (force == 1) {
                        // 强制升级模式：将下载链接复制到剪切板并提示用户，弹窗保持显示
                        val clipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // In forced mode the dialog stays open after copying the link, leaving
                        // download or copy as the only choices.
                        val clipData = ClipData.newPlainText("text", downUrl)
                        clipboardManager.setPrimaryClip(clipData)
                        showToast(this, LocaleManager.getTranslation("b9"))
                    } else {
                        // 可选升级模式：关闭弹窗，继续登录
                        dialogRef?.dismiss()
                        // Skipping an optional update continues exactly as when "up" is 0.
                        startLogin()
                    }
                }, LocaleManager.getTranslation(if (force == 1) "b10" else "b11"))
                .setContent(content)
                .create()
        dialogRef = dialog
        dialog.show()
    }


    // -------------------------------------------------------------------------
    // 内部辅助方法
    // -------------------------------------------------------------------------

    /**
     * 登录步骤（发起 login 接口请求）
     * - 本地有 Token：携带 Token 调用登录接口
     * - 本地无 Token：以空参数调用登录接口
     */
    fun startLogin() {
        // A null or empty token sends the login request with no parameters; otherwise the token is
        // its only parameter.
        val userToken = preferences.getString("key_user_token", "")
        val params = if (userToken.isNullOrEmpty()) {
            arrayOf<ReqParams>()
        } else {
            arrayOf(ReqParams("token", userToken))
        }
        // The spread passes zero or one ReqParams, matching the two branches above.
        ApiRequest("login", this, this, *params).send(this)
    }

    /**
     * 打开主页
     */
    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * 下载多语言包到本地存储并解压
     *
     * @param packageUrl 语言包压缩文件下载地址（zip 格式）
     * @param packageMd5 语言包文件的 MD5 值，与本地记录一致时跳过下载
     */
    @Throws(FileNotFoundException::class)
    fun downLoadPackage(packageUrl: String, packageMd5: String) {
        // 与本地缓存的 MD5 对比，若相同则跳过下载
        if (PreferenceStore.getString("key.language_md5") == packageMd5) {
            // Skips the download when the given MD5 equals the value stored under
            // "key.language_md5"; the file itself is not hashed here.
            return
        }

        // Lives in app-private storage; mkdir creates only this one level under filesDir.
        val languageDir = File(filesDir, "language")
        if (!languageDir.exists()) {
            languageDir.mkdir()
        }

        // 指定 zip 文件本地存储路径：<filesDir>/language/language.zip
        val languageZip = File("$languageDir/language.zip")
        // 构建请求
        val request = Request.Builder()
            .url(packageUrl)
            .build()
        // 同步执行请求，use 块结束后自动关闭 Response 释放资源
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) return
            // A non-success status or a missing body returns quietly, and the caller's thread
            // still moves on to login.
            val body = response.body ?: return

            // 将响应体字节流写入本地文件，use 保证流关闭
            body.byteStream().use { inputStream ->
                FileOutputStream(languageZip).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }

            // 解压 zip 文件到语言包目录
            ZipFile(languageZip).use { zipFile ->
                val languageDirPath = languageDir.canonicalPath + File.separator
                // 遍历 zip 内所有条目
                for (entry in Collections.list(zipFile.entries)) {
                    // Entry names come from the archive and may contain segments such as "../", so
                    // the target is checked next.
                    val outputFile = File(languageDir, entry.name)
                    // 跳过解压目标不在语言包目录内的条目，防止路径穿越
                    if (!outputFile.canonicalPath.startsWith(languageDirPath)) {
                        // For example an entry "../x" resolves to filesDir/x, whose canonical path
                        // lacks the "…/language/" prefix, so it is skipped; the trailing separator
                        // also stops a sibling such as "language2" from matching the prefix.
                        continue
                    }
                    // Directory entries only create folders; file entries create their parents
                    // first, because archives may list files without their directories.
                    if (entry.isDirectory) {
                        // 目录类型条目：直接创建目录（mkdirs 自动创建多级目录）
                        outputFile.mkdirs()
                    } else {
                        // 文件类型条目：确保父目录存在后再写入文件
                        outputFile.parentFile?.mkdirs()
                        // 从 zip 中读取当前条目的输入流并写入本地文件
                        zipFile.getInputStream(entry).use { entryStream ->
                            FileOutputStream(outputFile).use { fileOut ->
                                entryStream.copyTo(fileOut)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * APK 下载进度监听器
     * - 通过构造参数持有 SplashActivity 的引用，操作 UI 在主线程执行
     */
    class DownloadProgressListener(private val activity: SplashActivity) :
        ApkUpdater.ProgressListener {

        /**
         * Progress may arrive off the main thread, so the dialog update is posted to the UI
         * thread.
         */
        override fun onProgress(progress: Int) {
            activity.runOnUiThread { updateProgress(activity, progress) }
        }

        override fun onFailed() {
            activity.runOnUiThread { showDownloadError(activity) }
        }
    }
}

/**
 * 更新下载进度提示
 * - 进度为 99 时改用 b7 文案
 * - 其余进度显示为 b6 文案加百分比
 */
private fun updateProgress(activity: SplashActivity, progress: Int) {
    // For example progress 42 shows the "b6" text followed by " 42%"; at exactly 99 that message
    // is replaced by the "b7" text.
    activity.loadingDialog?.setMessage(LocaleManager.getTranslation("b6") + " " + progress + "%")
    if (progress == 99) {
        activity.loadingDialog?.setMessage(LocaleManager.getTranslation("b7"))
    }
}

/**
 * Closes the loading dialog and shows the "b8" toast; no other step is started here.
 */
private fun showDownloadError(activity: SplashActivity) {
    activity.loadingDialog?.dismiss()
    activity.showToast(activity, LocaleManager.getTranslation("b8")) // 关闭 loading 并 Toast 提示下载失败
}
