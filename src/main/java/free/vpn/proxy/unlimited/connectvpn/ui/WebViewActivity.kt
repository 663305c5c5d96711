/*
 * Shows a web page with a back button and a title bar. start() packs the title and url as Intent
 * extras, and onCreate reads them lazily, configures the WebView, ties the page progress to a
 * loading bar, and loads the url. Scripts on the page can call an object named GTCInterface, whose
 * paySuccess sets result code 201 and closes the activity.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import free.vpn.proxy.unlimited.connectvpn.databinding.ActivityWebViewBinding

class WebViewActivity : SuperActivity() {
    companion object {
        /**
         * The extra keys "title" and "url" must match the ones read by the lazy properties below.
         */
        fun start(context: Context, title: String, url: String) {
            context.startActivity(Intent().apply {
                setClass(context, WebViewActivity::class.java)
                putExtra("title", title)
                putExtra("url", url)
            })
        }
    }

    private lateinit var binding: ActivityWebViewBinding
    /**
     * The lazy read means the intent is first touched in onCreate, after it is available; a
     * missing extra gives null.
     */
    private val titleHolder = lazy { intent.getStringExtra("title") }
    private val pageTitle by titleHolder
    private val urlHolder = lazy { intent.getStringExtra("url")}
    private val url by urlHolder

    private fun onBackClick(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.flBack.setOnClickListener(this::onBackClick)
        binding.tvTitle.text = pageTitle
        val settings = binding.webView.settings

        // settings 的设置， 允许webview 使用js
        settings.javaScriptEnabled = true // 设置是否支持使用javaScript

        settings.loadWithOverviewMode = false // 不缩放至屏幕的大小
        settings.saveFormData = true // 保存表单数据
        settings.setSupportZoom(true) // 是否可以缩放，默认true
        settings.builtInZoomControls = true // 启用内置的缩放机制，默认false
        settings.displayZoomControls = false // 不显示屏幕上的缩放按钮
        settings.cacheMode = WebSettings.LOAD_DEFAULT // 根据cache-control决定是否从网络上取数据
        settings.useWideViewPort = true // 适应分辨率
        // Starts at 100 percent scale, and textZoom below keeps text at 100 percent as well.
        binding.webView.setInitialScale(100)
        settings.javaScriptEnabled = true
        settings.blockNetworkImage = false // 不阻止网络图片加载
        settings.domStorageEnabled = true // 开启DOM storage API功能

        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportMultipleWindows(true)
        // Only methods marked @JavascriptInterface are callable from the page, under the name
        // GTCInterface.
        binding.webView.addJavascriptInterface(JsBridge(this), "GTCInterface")

        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        settings.textZoom = 100
        binding.webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Page progress from 0 to 100 is passed straight to the loading bar.
                binding.loading.progress = newProgress
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            // Nothing makes the bar visible again, so it stays hidden during later navigations.
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.loading.visibility = View.GONE
            }
        }
        // A missing url leaves the WebView blank.
        url?.let {
            binding.webView.loadUrl(it)
        }
    }

    class JsBridge(private val activity: Activity) {
        @JavascriptInterface
        fun paySuccess() {
            // The result is set before finish() so an activity started for a result receives 201.
            // Interface methods are called on a WebView background thread, not the UI thread.
            activity.setResult(201)
            activity.finish()
        }

        @JavascriptInterface
        fun shareDescription(url: String?) {
        }
    }
}
