/*
 * Shows one web page inside an embedded WebView. The address comes from the fragment arguments
 * written by newInstance; onCreate reads it, and setupWebView loads it once the view exists. Links
 * using the alipay or weixin schemes are passed to other apps through an ACTION_VIEW intent, and
 * every other link loads in place. The close button runs the optional listener and then pops the
 * back stack. The refresh button reloads the page. When the view is torn down, the WebView is
 * destroyed and the activity's bottomLayout is made visible.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.web

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import free.vpn.proxy.unlimited.connectvpn.NEJumperApplication
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.FragmentWebBinding
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager

class WebViewFragment : Fragment() {

    companion object {
        private const val ARG_URL = "url"

        /**
         * The address travels in the arguments Bundle, so the fragment manager can rebuild the
         * fragment with the same address.
         */
        fun newInstance(url: String): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString(ARG_URL, url)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: FragmentWebBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. Reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * This runs only from the close button, not when the fragment is removed in any other way.
     */
    private var onCloseListener: (() -> Unit)? = null

    /**
     * It stays null when no argument was given, and then setupWebView loads nothing.
     */
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString(ARG_URL)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWebView()
        setupClickListeners()
    }

    private fun setupWebView() {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    pageUrl: String?
                ): Boolean {
                    // Returning false lets the WebView handle the request itself.
                    if (pageUrl == null) return false

                    // Returning true stops the WebView from loading the scheme itself. If
                    // startActivity throws, for example because no app handles the intent, a
                    // translated toast is shown instead.
                    if (pageUrl.startsWith("alipays://") || pageUrl.startsWith("alipay://")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl))
                            view?.context?.startActivity(intent)
                        } catch (_: Exception) {
                            showToast(LanguageManager.translate("083"))
                        }
                        return true
                    }

                    if (pageUrl.startsWith("weixin://")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl))
                            view?.context?.startActivity(intent)
                        } catch (_: Exception) {
                            showToast(LanguageManager.translate("084"))
                        }
                        return true
                    }

                    // Any other address, such as an https link, loads inside this WebView.
                    return false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                }
            }

            // The qualifier is needed because inside apply a bare url would resolve to the
            // WebView's own url property.
            this@WebViewFragment.url?.let {
                loadUrl(it)
            }
        }
    }

    private fun setupClickListeners() {
        binding.btnClose.setOnClickListener {
            // The listener runs before the pop, while the fragment is still attached.
            onCloseListener?.invoke()
            parentFragmentManager.popBackStack()
        }

        binding.btnRefresh.setOnClickListener {
            binding.webView.reload()
        }
    }

    /**
     * Each call replaces the previous listener. It has to be set before the close button is tapped
     * to have any effect.
     */
    fun setOnCloseListener(listener: () -> Unit) {
        onCloseListener = listener
    }

    override fun onDestroyView() {
        // The WebView is destroyed before _binding is cleared, because binding cannot be read
        // afterwards. requireActivity throws if the fragment is no longer attached.
        binding.webView.destroy()
        requireActivity().findViewById<FrameLayout>(R.id.bottomLayout).visibility = View.VISIBLE
        _binding = null
        super.onDestroyView()
    }

    private fun showToast(message: String) {
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }
}
