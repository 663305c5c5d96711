/*
 * Shows the user's profile screen. Labels come from LanguageManager by key, and the name, expiry
 * and receive state come from the user stored in StorageUtil. Taps do one of three things: clear
 * stored user data and restart at LoginActivity, open password or language screens in this
 * fragment's child manager, or add web pages to the parent manager. Receive and upgrade requests
 * go through two view models whose LiveData results are observed with the view lifecycle. After
 * any receive result, and when the fragment is shown again, setupUserInfo redraws the user section
 * from storage.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import free.vpn.proxy.unlimited.connectvpn.NEJumperApplication
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.databinding.FragmentProfileBinding
import free.vpn.proxy.unlimited.connectvpn.ui.AlertView
import free.vpn.proxy.unlimited.connectvpn.ui.SystemDialog
import free.vpn.proxy.unlimited.connectvpn.ui.language.LanguageFragment
import free.vpn.proxy.unlimited.connectvpn.ui.login.LoginActivity
import free.vpn.proxy.unlimited.connectvpn.ui.password.PasswordFragment
import free.vpn.proxy.unlimited.connectvpn.ui.web.WebViewFragment
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import free.vpn.proxy.unlimited.connectvpn.util.UpgradeManager
import free.vpn.proxy.unlimited.connectvpn.viewmodel.DashboardViewModel
import unnamed.ApiViewModel

class ProfileFragment : Fragment() {
    /**
     * Holds the view binding only between onCreateView and onDestroyView; reading binding outside
     * that window throws, for example from a callback that fires after the view is gone.
     */
    private var _binding: FragmentProfileBinding? = null
    private val binding: FragmentProfileBinding get() = _binding!!
    /**
     * viewModels() makes this fragment the owner of both view models, so their pending results
     * outlive a recreated view.
     */
    private val viewModel: ApiViewModel by viewModels()
    private val dashboardViewModel: DashboardViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered last. LiveData replays its latest value to a new active
        // observer, so a result held from an earlier view would be handled again here.
        setupUI()
        setupUserInfo()
        setupClickListeners()
        setupObservers()

    }

    private fun setupUI() {
        // Each label is set from a fixed key, and the text is whatever translate returns for that
        // key.
        binding.expireDateTextView.text = LanguageManager.translate("035")
        binding.loginBtn.text = LanguageManager.translate("001")
        binding.btnLogout.text = LanguageManager.translate("043")
        binding.tvClearCache.text = LanguageManager.translate("046")
        binding.tvChangePassword.text = LanguageManager.translate("047")
        binding.tvAboutUs.text = LanguageManager.translate("048")
        binding.tvCustomerService.text = LanguageManager.translate("049")
        binding.tvHelpCenter.text = LanguageManager.translate("050")
        binding.tvLanguage.text = LanguageManager.translate("051")
        binding.tvHomePage.text = LanguageManager.translate("078")
        binding.tvCheckUpgrade.text = LanguageManager.translate("079")
        binding.tvTitle.text = LanguageManager.translate("039")
    }

    /**
     * If no user is stored, nothing changes and the views keep their layout defaults. It is also
     * called after receive results and from onHiddenChanged to redraw.
     */
    fun setupUserInfo() {
        fun showUnLoginLayout() {
            binding.flQuit.visibility = View.GONE
            binding.loginBtn.visibility = View.VISIBLE
        }

        fun showLoginLayout() {
            binding.flQuit.visibility = View.VISIBLE
            binding.loginBtn.visibility = View.GONE
        }
        val user = StorageUtil.getUser()
        user?.let {
            binding.emailText.text = it.username
            binding.vipExpireDate.text = it.vip_time_

            // usertype "0" shows the login button and hides the logout frame. Any other value,
            // including null, shows the logout frame instead.
            if (it.usertype == "0") {
                showUnLoginLayout()
            } else {
                showLoginLayout()
            }
            // received "1" disables the receive button with text 070. Any other value re-enables
            // it with text 066, so a redraw after a failed receive restores the button.
            if (it.received == "1") {
                binding.receiveTextView.text = LanguageManager.translate("070")
                binding.receiveTextView.isEnabled = false
            } else {
                binding.receiveTextView.text = LanguageManager.translate("066")
                binding.receiveTextView.isEnabled = true
            }
        }
    }

    /**
     * Stored data is cleared before LoginActivity starts, and the cache too when isClearCache is
     * true. Finishing the host activity removes this screen from the back stack, so Back does not
     * return to the old user.
     */
    private fun loginOut(isClearCache: Boolean = false) {
        StorageUtil.clearUserData(isClearCache)
        val intent = Intent(requireActivity(), LoginActivity::class.java)
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * INVISIBLE keeps the bar's space in the layout; nothing in this class makes it visible again.
     */
    private fun hideBottomBar() {
        requireActivity().findViewById<FrameLayout>(R.id.bottomLayout).visibility = View.INVISIBLE
    }

    private fun setupClickListeners() {
        // The token is read at tap time, so a token saved by an earlier receive result is the one
        // sent.
        binding.receiveTextView.setOnClickListener {
            // Without a stored user or token no request is sent.
            val token = StorageUtil.getUser()?.token
            if (token != null) {
                dashboardViewModel.receive(token)
            }
        }
        binding.btnLogout.setOnClickListener {
            loginOut()
        }
        binding.loginBtn.setOnClickListener {
            loginOut()
        }

        binding.menuClearCache.setOnClickListener {
            val title = LanguageManager.translate("052")
            val content = LanguageManager.translate("053")
            val leftContent = LanguageManager.translate("021")
            val rightContent = LanguageManager.translate("022")
            // Only the confirm action clears data; cancel just closes the alert.
            AlertView.showAlert(requireContext(), title, content,
                leftContent, rightContent, confirmAction = { _, _ ->
                    loginOut(true)
                }, cancelAction =
                    { _, _ -> })
        }
        binding.menuChangePassword.setOnClickListener {
            // Password and language screens use replace in the child manager, and onHiddenChanged
            // removes them when this fragment is hidden. The web pages use add in the parent
            // manager instead, so this fragment stays underneath them.
            childFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,   // 退出时的动画
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
                .replace(R.id.fragment_container, PasswordFragment())
                .addToBackStack(null)
                .commit()
        }
        binding.menuAboutUs.setOnClickListener {
            val link = "https://www.vendor.example/privacy-policy.html"
            val webViewFragment = WebViewFragment.newInstance(link)
            parentFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,   // 退出时的动画
                R.anim.slide_in_right,
                R.anim.slide_out_left
            ) .add(R.id.fragment_container, webViewFragment).addToBackStack(null).commit()
        }
        binding.menuCustomerService.setOnClickListener {
            val user = StorageUtil.getUser()?.user
            val api = StorageUtil.getApi()!!
            // The customer URL gets the stored user's user value appended as the user query
            // parameter.
            val path = api.path.link.customer + "?user=" + user
            val webViewFragment = WebViewFragment.newInstance(path)
            hideBottomBar()
            parentFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,   // 退出时的动画
                R.anim.slide_in_right,
                R.anim.slide_out_left
            ) .add(R.id.fragment_container, webViewFragment).addToBackStack(null).commit()
        }
        binding.menuHelpCenter.setOnClickListener {
            val api = StorageUtil.getApi()!!
            val path = api.path.link.help
            hideBottomBar()
            val webViewFragment = WebViewFragment.newInstance(path)
            parentFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,   // 退出时的动画
                R.anim.slide_in_right,
                R.anim.slide_out_left
            ) .add(R.id.fragment_container, webViewFragment).addToBackStack(null).commit()
        }
        binding.tvHomePage.setOnClickListener {
            // The variable is declared before assignment so the positive callback can dismiss its
            // own dialog; the callback reads it only when clicked, after create has assigned it.
            var dialog: SystemDialog? = null
            dialog = SystemDialog.Builder(requireContext())
                .setTitle(LanguageManager.translate("078"))
                .setHide(true)
                .setPositive({
                    dialog?.dismiss()
                }, LanguageManager.translate("021"))
                .setContent("https://www.vendor.example/").create()
            dialog?.show()
        }
        binding.menuCheckUpgrade.setOnClickListener {
            viewModel.upgrade()
        }
        binding.menuLanguage.setOnClickListener {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,   // 退出时的动画
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
                .replace(R.id.fragment_container, LanguageFragment())
                .addToBackStack(null)
                .commit()
        }
    }

    private fun setupObservers() {
        // On success, the returned user is saved, plus its token when non-null, and the view is
        // redrawn. On failure, the message is shown, fresh user info is requested with the stored
        // token, and the view is redrawn at once from the still-stored user.
        dashboardViewModel.receiveResult.observe(viewLifecycleOwner) { result ->
            result.onSuccess { userInfo ->
                StorageUtil.saveUser(userInfo)
                userInfo.token?.let { token ->
                    StorageUtil.saveToken(token)
                }
                setupUserInfo()
            }.onFailure {
                it.message?.let {
                    showToast(it)
                }
                // Refresh the stored user info after a failed receive
                StorageUtil.getToken()?.let {
                    dashboardViewModel.userInfo(it)
                }
                setupUserInfo()
            }
        }
        viewModel.upgradeRequest.observe(viewLifecycleOwner) { result ->
            result.onSuccess { upgradeInfo ->
                if (upgradeInfo.up == 1) {
                    UpgradeManager.showUpgradeDialog(
                        requireContext(),
                        upgradeInfo,
                        onDownload = {
                            UpgradeManager.startDownload(requireContext(), it)
                        },
                        onCancel = {

                        }
                    )
                } else {
                    showToast(LanguageManager.translate("080"))
                }
            }.onFailure {
                // A failure with a null message shows nothing.
                it.message?.let {
                    showToast(it)
                }
            }
        }

    }

    private fun showToast(message: String) {
        // The application context is used, so the toast does not depend on this fragment still
        // being attached.
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment
        // instance lives on.
        _binding = null
    }

    /**
     * When hidden, every child fragment is removed in one transaction, so an open password or
     * language screen is gone when this fragment is shown again. When shown, the user section is
     * redrawn from storage.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            val transaction = childFragmentManager.beginTransaction()
            for (fragment in childFragmentManager.fragments) {
                transaction.remove(fragment)
            }
            transaction.commit()
        } else {
            setupUserInfo()
        }
    }

}
