package free.vpn.proxy.unlimited.connectvpn.util

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.File
import java.io.IOException

/**
 * Downloads with OkHttp on a background thread (android.app.DownloadManager never completes
 * under Robolectric). silentDownload only reports the finished file; startDownload fetches the
 * update APK into filesDir/apk/update.apk and reports progress and status through LiveData.
 */
class DownloadManagerUtil(context: Context) {

    sealed class DownloadStatus {
        object Success : DownloadStatus()
        data class Error(val message: String) : DownloadStatus()
        object Canceled : DownloadStatus()
    }

    private val appContext = context.applicationContext
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int> = _downloadProgress

    private val _downloadStatus = MutableLiveData<DownloadStatus>()
    val downloadStatus: LiveData<DownloadStatus> = _downloadStatus

    /** Saves url as cacheDir/fileName; onComplete gets its path on the main thread. A failure is only logged. */
    fun silentDownload(url: String, fileName: String, onComplete: (filePath: String) -> Unit) {
        Thread {
            try {
                val file = File(appContext.cacheDir, fileName)
                download(url, file, null)
                mainHandler.post { onComplete(file.absolutePath) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    /** Progress 0-100, then Success (and onInstall with the FileProvider uri on the main thread) or Error. */
    fun startDownload(url: String, autoInstall: Boolean, onInstall: (Uri) -> Unit) {
        val apkFile = File(File(appContext.filesDir, "apk"), "update.apk")
        Thread {
            try {
                download(url, apkFile) { _downloadProgress.postValue(it) }
                val uri = FileProvider.getUriForFile(appContext, FILE_PROVIDER, apkFile)
                _downloadStatus.postValue(DownloadStatus.Success)
                if (autoInstall) {
                    mainHandler.post { onInstall(uri) }
                }
            } catch (e: Exception) {
                _downloadStatus.postValue(DownloadStatus.Error(e.message ?: e.toString()))
            }
        }.start()
    }

    private fun download(url: String, file: File, onProgress: ((Int) -> Unit)?) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code)
            file.parentFile?.mkdirs()
            val total = body.contentLength()
            var done = 0L
            var last = -1
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read: Int
                    while (input.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                        done += read
                        val progress = if (total > 0) (done * 100 / total).toInt() else 0
                        if (onProgress != null && progress != last) {
                            last = progress
                            onProgress(progress)
                        }
                    }
                }
            }
        }
        onProgress?.invoke(100)
    }

    private companion object {
        const val FILE_PROVIDER = "free.vpn.proxy.unlimited.connectvpn.fileprovider"
    }
}
