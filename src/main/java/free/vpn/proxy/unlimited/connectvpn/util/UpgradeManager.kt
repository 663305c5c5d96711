/*
 * Shows an upgrade prompt, requires install-from-unknown-sources and, on older Android versions,
 * storage permissions before downloading, then downloads the APK with DownloadManagerUtil and
 * opens the package installer. showUpgradeDialog builds a SystemDialog whose positive button runs
 * checkAndRequestPermissions. The caller's onDownload receives the URL only when that check calls
 * back. For a forced upgrade, the negative button copies the URL to the clipboard instead of
 * closing the dialog. startDownload needs a Context that is also a LifecycleOwner, and the
 * storage-permission request casts the context to an Activity. Every user-facing text comes from
 * LanguageManager.translate.
 */
package free.vpn.proxy.unlimited.connectvpn.util

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import free.vpn.proxy.unlimited.connectvpn.NEJumperApplication
import free.vpn.proxy.unlimited.connectvpn.model.Upgrade
import free.vpn.proxy.unlimited.connectvpn.ui.SystemDialog

object UpgradeManager {

    // 显示升级对话框
    fun showUpgradeDialog(
        context: Context,
        upgrade: Upgrade,
        onDownload: (String) -> Unit,
        onCancel: () -> Unit,
    ) {
        val positiveText = LanguageManager.translate("017")
        val negativeNormalText = LanguageManager.translate("018")
        val negativeForceText = LanguageManager.translate("072")
        // Only a force value of exactly "1" selects the forced label; any other value, null
        // included, uses the normal one.
        val negativeText = if (upgrade.force == "1") negativeForceText else negativeNormalText
        var message = upgrade.summary
        val title = LanguageManager.translate("052")

        // The title is not checked. If either button text or the summary is null, no dialog
        // appears and neither callback ever runs.
        if (positiveText == null || negativeText == null || message == null) return

        // Declared before the builder chain so the button lambdas can capture and dismiss the
        // dialog; they only run after create() has assigned it.
        var dialog: SystemDialog? = null

        dialog = SystemDialog.Builder(context)
            .setTitle(title)
            .setPositive({
                // If a permission prompt is shown instead, nothing else happens, so the user must
                // tap again after granting. A null download URL still dismisses the dialog but
                // starts nothing.
                checkAndRequestPermissions(context) {
                    dialog?.dismiss()
                    upgrade.down_load_url?.let { onDownload(it) }
                }
            }, positiveText)
            .setNegative({
                // A forced upgrade leaves the dialog open and never calls onCancel; the user can
                // only copy the link, which is confirmed with a toast.
                if (upgrade.force == "1") {
                    val clipboard =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("text", upgrade.down_load_url)
                    clipboard.setPrimaryClip(clip)
                    showToast(context, LanguageManager.translate("071"))
                } else {
                    dialog?.dismiss()
                    onCancel()
                }
            }, negativeText)
            .setContent(message)
            .create()

        dialog?.show()
    }

    // 检查并请求所需权限
    private fun checkAndRequestPermissions(
        context: Context,
        onGranted: () -> Unit,
    ) {
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // Android 8.0以上需要检查安装未知来源权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // takeIf keeps the PackageManager only when the app may not yet install packages. In
            // that case an explanation dialog opens this app's unknown-sources settings page and
            // the method returns without calling onGranted.
            context.packageManager?.takeIf {
                !it.canRequestPackageInstalls()
            }?.also {
                MaterialAlertDialogBuilder(context)
                    .setTitle(LanguageManager.translate("019"))
                    .setMessage(LanguageManager.translate("020"))
                    .setPositiveButton(LanguageManager.translate("021")) { dialog, _ ->
                        val installIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                            data = "package:${NEJumperApplication.appContext.packageName}".toUri()
                        }
                        context.startActivity(installIntent)
                        dialog.dismiss()
                    }
                    .setNegativeButton(LanguageManager.translate("022")) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setCancelable(false)
                    .show()
                return
            }
        }

        // Android 12L及以下需要申请存储权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            for (permission in permissions) {
                // The first missing permission triggers one request for both, then the method
                // returns. The request result is not handled here, so onGranted is not called on
                // this path.
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // 在主线程中申请权限
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        ActivityCompat.requestPermissions(
                            context as android.app.Activity,
                            permissions,
                            1001
                        )
                    } else {
                        // 如果不在主线程，切换到主线程
                        android.os.Handler(Looper.getMainLooper()).post {
                            ActivityCompat.requestPermissions(
                                context as android.app.Activity,
                                permissions,
                                1001
                            )
                        }
                    }
                    return
                }
            }
        }

        // Reached when installs are allowed, or the device is below API 26, and any needed storage
        // permissions are already granted.
        onGranted()
    }

    // 开始下载升级包
    fun startDownload(context: Context, downloadUrl: String) {
        // Each call creates a fresh DownloadManagerUtil with its own progress and status LiveData.
        val downloadManager = DownloadManagerUtil(context)

        // 监听下载进度
        downloadManager.downloadProgress.observe(context as LifecycleOwner) { progress ->
        }

        // 监听下载状态
        downloadManager.downloadStatus.observe(context) { status ->
            when (status) {
                is DownloadManagerUtil.DownloadStatus.Success -> {
                    showToast(context, LanguageManager.translate("012"))
                }

                is DownloadManagerUtil.DownloadStatus.Error -> {
                    showToast(context, LanguageManager.translate("013") + ": ${status.message}")
                }

                is DownloadManagerUtil.DownloadStatus.Canceled -> {
                    showToast(context, LanguageManager.translate("014"))
                }

                else -> {}
            }
        }

        // 开始下载并自动安装
        downloadManager.startDownload(downloadUrl, autoInstall = true) { uri ->
            installApk(context, uri)
        }
    }

    // 安装APK
    private fun installApk(context: Context, uri: Uri) {
        // NEW_TASK lets this start from a non-Activity context, and the read grant lets the
        // installer open a content Uri it does not own.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(uri, "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    // 显示提示信息
    private fun showToast(context: Context, message: String?) {
        // An empty translation shows no toast; any other message, null included, is passed to
        // makeText.
        if (message != "") Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
