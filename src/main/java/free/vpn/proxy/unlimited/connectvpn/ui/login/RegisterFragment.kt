/*
 * Shows a registration form: it inflates a view binding, fills labels and hints from
 * LanguageManager, and wires text watchers, clear icons and buttons. The register button checks
 * the fields locally, in a fixed order, and only then calls the view model's register, while the
 * guest button calls login instead. Both registerResult and loginResult are handled the same way:
 * a successful non-null user is stored with StorageUtil, and the host activity is replaced by
 * DashboardActivity. The loading observer disables the register button and shows or hides a
 * dialog, so the dialog is built before setupObservers runs.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import free.vpn.proxy.unlimited.connectvpn.NEJumperApplication
import free.vpn.proxy.unlimited.connectvpn.databinding.FragmentRegisterBinding
import free.vpn.proxy.unlimited.connectvpn.ui.MessageDialog
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.DashboardActivity
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import unnamed.LoginViewModel
import unnamed.NetworkManager

class RegisterFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView, and null outside that window.
     */
    private var _binding: FragmentRegisterBinding? = null
    /**
     * Throws if read after onDestroyView, so every listener and observer that uses it relies on
     * being tied to the view lifecycle.
     */
    private val binding get() = _binding!!

    /**
     * viewModels() scopes the view model to this fragment, so its results outlive the view.
     */
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Null until onViewCreated builds it, which is why its uses are null-checked.
     */
    private var loading: MessageDialog? = null
    /**
     * Read once when the fragment is constructed, and showToast shows nothing when it is null.
     */
    private val appContext = NEJumperApplication.appContext
    /**
     * Holds localized messages cached by translation key in setupUI and read by the register click
     * handler. If a key is absent, that check still blocks the request but shows no toast.
     */
    private val tips = mutableMapOf<String,String>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before setupObservers so the first loading value finds a dialog to show.
        loading = MessageDialog.Builder(requireContext())
            .setMessage("loading")
            .build()
        setupObservers()
        setupClickListeners()
        setupUI()
    }

    private fun setupUI() {
        _binding?.btnLogin?.text = LanguageManager.translate("001")
        _binding?.btnRegister?.text = LanguageManager.translate("007")
        _binding?.btnGuestLogin?.text = LanguageManager.translate("002")
        
        _binding?.tvUsername?.text = LanguageManager.translate("003")
        _binding?.etUsername?.hint = LanguageManager.translate("003")
        _binding?.etPassword?.hint = LanguageManager.translate("004")
        _binding?.tvPassword?.text = LanguageManager.translate("004")
        _binding?.tvConfirmPassword?.text = LanguageManager.translate("093")

        _binding?.etConfirmPassword?.hint = LanguageManager.translate("093")
        tips["003"] = LanguageManager.translate("003")
        tips["006"] = LanguageManager.translate("006")
        tips["009"] = LanguageManager.translate("009")
        tips["010"] = LanguageManager.translate("010")
        tips["011"] = LanguageManager.translate("011")
    }

    private fun setupObservers() {
        // On success with a user, the user and any token are stored before navigation, so they are
        // saved before DashboardActivity starts. A null user leaves the screen as it is, and a
        // failure shows its message only when it has one.
        viewModel.registerResult.observe(viewLifecycleOwner) { result ->
            result.onSuccess { user ->
                user?.let {
                    // 保存用户信息
                    StorageUtil.saveUser(it)
                    it.token?.let { token ->
                        StorageUtil.saveToken(token)
                    }
                    startActivity(
                        Intent(requireActivity(), DashboardActivity::class.java)
                    )
                    // Finishes the host activity so that back navigation does not return to this
                    // form.
                    requireActivity().finish()
                }
            }.onFailure { error ->
                error.message?.let { showToast(it) }
            }
        }
        // Handled the same way as registerResult, and reached through the guest login button.
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            result.onSuccess { user ->
                user?.let {
                    // 保存用户信息
                    StorageUtil.saveUser(it)
                    it.token?.let { token ->
                        StorageUtil.saveToken(token)
                    }
                    startActivity(
                        Intent(requireActivity(), DashboardActivity::class.java)
                    )
                    requireActivity().finish()
                }
            }.onFailure { error ->
                error.message?.let { showToast(it) }
            }
        }

        // Disables the button while a request runs, which blocks a second register call until
        // loading turns false.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            binding.btnRegister.isEnabled = isLoading.not()
            if (isLoading) {
                loading?.show()
            } else {
                loading?.dismiss()
            }
        }
    }

    private fun setupClickListeners() {
        // Each watcher sets the matching clear icon to invisible when its field is empty and
        // visible otherwise.
        binding.etUsername.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.ivClearAccount.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }

        })

        binding.etPassword.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.ivClearPassword.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }

        })

        binding.etConfirmPassword.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                binding.ivClearPassword2.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }

        })

        binding.ivClearAccount.setOnClickListener {
            binding.etUsername.text.clear()
            binding.ivClearAccount.visibility = View.INVISIBLE
        }

        binding.ivClearPassword.setOnClickListener {
            binding.etPassword.text.clear()
            binding.ivClearPassword.visibility = View.INVISIBLE
        }

        binding.ivClearPassword2.setOnClickListener {
            binding.etConfirmPassword.text.clear()
            binding.ivClearPassword2.visibility = View.INVISIBLE
        }

        // 注册按钮
        binding.btnRegister.setOnClickListener {
            // Checks run in order, and the first failure shows its tip and returns: empty
            // username, password shorter than 6, mismatch with the confirmation, then no network.
            // For example, username "a" with password "12345" stops at the length check even if
            // the confirmation differs.
            val username = binding.etUsername.text.toString()
            val password = binding.etPassword.text.toString()
            val confirmpassword = binding.etConfirmPassword.text.toString()
            if (username.isEmpty()) {
                tips["003"]?.let { showToast(it) }
                return@setOnClickListener
            }
            if (password.length < 6) {
                tips["009"]?.let { showToast(it) }
                return@setOnClickListener
            }
            if (password != confirmpassword) {
                tips["010"]?.let { showToast(it) }
                return@setOnClickListener
            }
            // Checked last, so field errors are reported before connectivity.
            if (NetworkManager.networkIsValid.not()) {
                tips["006"]?.let { showToast(it) }
                return@setOnClickListener
            }
            viewModel.register(username, password)
        }

        // 游客登录按钮
        binding.btnGuestLogin.setOnClickListener {
            // Bypasses every local check, and its result arrives through loginResult.
            viewModel.login("", "", "")
        }
        // 返回登录按钮
        binding.btnLogin.setOnClickListener {
            (requireActivity() as? LoginActivity)?.switchForm(0)
        }
    }

    /**
     * Uses the application context rather than the fragment's, so the toast does not depend on the
     * fragment being attached.
     */
    private fun showToast(message: String) {
        appContext?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding when the view is destroyed while the fragment itself may live on, so
        // later reads of binding throw.
        _binding = null
    }
}
