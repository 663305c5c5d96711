/*
 * Runs the login screen: labels and messages come from LanguageManager keys, the form is checked
 * locally, and the credentials go to LoginViewModel. onViewCreated builds the loading dialog
 * first, then sets up the text, the listeners and the observers. Two LiveData streams drive the
 * response. loginResult either stores the user and switches to DashboardActivity, or shows the
 * error as a toast. loading locks the login button and toggles the dialog. The view binding exists
 * only between onCreateView and onDestroyView.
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
import free.vpn.proxy.unlimited.connectvpn.databinding.FragmentLoginBinding
import free.vpn.proxy.unlimited.connectvpn.ui.MessageDialog
import free.vpn.proxy.unlimited.connectvpn.ui.dashboard.DashboardActivity
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import unnamed.LoginViewModel
import unnamed.NetworkManager
import unnamed.User

class LoginFragment : Fragment() {
    private var _binding: FragmentLoginBinding? = null
    /**
     * The getter throws once onDestroyView has nulled _binding, so it is only used from callbacks
     * tied to the live view.
     */
    private val binding get() = _binding!!

    private val viewModel: LoginViewModel by viewModels()
    /**
     * Translated messages cached under the same keys passed to translate; setupUI fills them and
     * the login click reads them, and a missing key shows no toast.
     */
    private val tips: MutableMap<String, String> = mutableMapOf()
    private var loading: MessageDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before setupObservers so that the loading observer already has a dialog to show or
        // dismiss.
        loading = MessageDialog.Builder(requireContext())
            .setMessage("loading")
            .build()
        setupUI()
        setupClickListeners()
        setupObservers()
    }

    private fun setupUI() {
        // Set text for UI elements
        _binding?.btnLogin?.text = LanguageManager.translate("001")
        _binding?.btnRegister?.text = LanguageManager.translate("007")
        _binding?.btnGuestLogin?.text = LanguageManager.translate("002")
        _binding?.tvUsername?.text = LanguageManager.translate("003")
        _binding?.etUsername?.hint = LanguageManager.translate("003")
        _binding?.etPassword?.hint = LanguageManager.translate("004")
        _binding?.tvPassword?.text = LanguageManager.translate("004")

        // Initialize tips
        tips["005"] = LanguageManager.translate("005")
        tips["006"] = LanguageManager.translate("006")
        tips["011"] = LanguageManager.translate("011")

        // Restore username if saved
        val user = StorageUtil.getUser()
        // Only a saved user whose usertype is "1" prefills the username; no saved user or any
        // other type leaves the field empty.
        if (user != null && user.usertype == "1") {
            _binding?.etUsername?.setText(user.username)
        }
    }

    private fun setupClickListeners() {
        // Show/hide clear buttons based on text input
        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // INVISIBLE rather than GONE keeps the layout from shifting as the clear icon
                // appears and disappears.
                binding.ivClearAccount.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }
        })

        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.ivClearPassword.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }
        })

        binding.ivClearAccount.setOnClickListener {
            // Clearing the text also fires afterTextChanged, which hides the icon too; setting it
            // here hides it right away regardless.
            binding.etUsername.text.clear()
            binding.ivClearAccount.visibility = View.INVISIBLE
        }

        binding.ivClearPassword.setOnClickListener {
            binding.etPassword.text.clear()
            binding.ivClearPassword.visibility = View.INVISIBLE
        }

        binding.btnLogin.setOnClickListener {
            val username = binding.etUsername.text.toString()
            val password = binding.etPassword.text.toString()

            // Checks run in order: empty fields report key "005" first, then a bad network reports
            // "006"; either one returns before the view model is called.
            if (username.isEmpty() || password.isEmpty()) {
                tips["005"]?.let { showToast(it) }
                return@setOnClickListener
            }

            if (!NetworkManager.networkIsValid) {
                tips["006"]?.let { showToast(it) }
                return@setOnClickListener
            }

            viewModel.login(username, password, "")
        }

        binding.btnRegister.setOnClickListener {
            (requireActivity() as? LoginActivity)?.switchForm()
        }

        binding.btnGuestLogin.setOnClickListener {
            // Guest login skips both checks and sends empty username and password.
            viewModel.login("", "", "")
        }
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so binding
        // and requireActivity are available inside.
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            result.onSuccess { user ->
                StorageUtil.saveUser(user)
                // The user is always saved on success, but the token only when it is non-null.
                user.token?.let { token ->
                    StorageUtil.saveToken(token)
                }
                // Navigate to dashboard
                val intent = Intent(requireActivity(), DashboardActivity::class.java)
                startActivity(intent)
                // Finishing the login activity means Back from the dashboard does not return here.
                requireActivity().finish()
            }
            result.onFailure { error ->
                error.message?.let { showToast(it) }
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            binding.btnLogin.isEnabled = !isLoading
            if (isLoading) {
                loading?.show()
            } else {
                loading?.dismiss()
            }
        }
    }

    private fun showToast(message: String) {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached.
        Toast.makeText(NEJumperApplication.appContext, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }
}
