/*
 * Lets the signed-in user change their password through three text fields: old, new and confirm.
 * onViewCreated must run setupUI before the click handlers can fire, because the handlers read
 * toast texts from the tips map that setupUI fills. A save that passes validation calls
 * viewModel.password with the stored user's token. setupObservers then reacts to passwordResult:
 * on success it clears the stored user data and replaces the activity with LoginActivity, and on
 * failure it toasts the error message.
 */
package free.vpn.proxy.unlimited.connectvpn.ui.password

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
import free.vpn.proxy.unlimited.connectvpn.databinding.FragmentPasswordBinding
import free.vpn.proxy.unlimited.connectvpn.ui.login.LoginActivity
import free.vpn.proxy.unlimited.connectvpn.util.LanguageManager
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import free.vpn.proxy.unlimited.connectvpn.viewmodel.DashboardViewModel
import unnamed.NetworkManager
import unnamed.User

class PasswordFragment : Fragment() {

    private var _binding: FragmentPasswordBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; touching it
     * outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Read once when the fragment is constructed, so later changes to stored user data are not
     * seen here; the save handler dereferences it with !!, so a null user at that point throws.
     */
    private var user: User?= StorageUtil.getUser()
    private val viewModel: DashboardViewModel by viewModels()
    /**
     * Cache of translated strings keyed by translation code; handlers read it with ?.let, so a
     * missing key simply shows no toast.
     */
    private val tips:MutableMap<String,String> = mutableMapOf()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: tips must be populated before any click listener reads it.
        setupUI()
        setupClickListeners()
        setupObservers()
    }

    private fun setupUI() {
        // Keys 006, 009 and 010 are only used as validation toasts, and 059 only as the success
        // toast; the rest also label views.
        tips["006"] = LanguageManager.translate("006")
        tips["009"] = LanguageManager.translate("009")
        tips["010"] = LanguageManager.translate("010")
        tips["054"] = LanguageManager.translate("054")
        tips["055"] = LanguageManager.translate("055")
        tips["056"] = LanguageManager.translate("056")
        tips["057"] = LanguageManager.translate("057")
        tips["058"] = LanguageManager.translate("058")
        tips["059"] = LanguageManager.translate("059")

        binding.emailTextView.text = tips["054"]
        binding.etOldPasswordLayout.text = tips["055"]
        binding.etOldPassword.hint = tips["055"]
        binding.etPasswordLayout.text = tips["056"]
        binding.etPassword.hint = tips["056"]
        binding.etConfirmPasswordLayout.text = tips["057"]
        binding.etConfirmPassword.hint = tips["057"]
        binding.btnSave.text = tips["058"]
    }

    private fun setupClickListeners() {
        // Each of the three watchers shows its clear icon while its field has text and hides it
        // when the field is empty.
        binding.etOldPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
                // nothing to do
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing to do
            }

            override fun afterTextChanged(s: Editable?) {
                // Deleting the last remaining character gives an empty Editable, which hides the
                // icon again.
                if (s.isNullOrEmpty()) {
                    binding.ivClearPassword1.visibility = View.INVISIBLE
                } else {
                    binding.ivClearPassword1.visibility = View.VISIBLE
                }
            }
        })

        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
                // nothing to do
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing to do
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    binding.ivClearPassword2.visibility = View.INVISIBLE
                } else {
                    binding.ivClearPassword2.visibility = View.VISIBLE
                }
            }
        })
        binding.etConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
                // nothing to do
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing to do
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    binding.ivClearPassword3.visibility = View.INVISIBLE
                } else {
                    binding.ivClearPassword3.visibility = View.VISIBLE
                }
            }
        })
        binding.ivClearPassword1.setOnClickListener {
                // Clearing also fires the field's afterTextChanged, which hides the icon as well;
                // the explicit hide repeats that.
                binding.etOldPassword.text.clear()
            binding.ivClearPassword1.visibility = View.INVISIBLE
        }
        binding.ivClearPassword2.setOnClickListener {
            binding.etPassword.text.clear()
            binding.ivClearPassword2.visibility = View.INVISIBLE
        }
        binding.ivClearPassword3.setOnClickListener {
            binding.etConfirmPassword.text.clear()
            binding.ivClearPassword3.visibility = View.INVISIBLE
        }


        _binding?.backBtn?.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Checks run in a fixed order and the first failure shows its toast and stops. Example:
        // old "abc", new "12345", confirm "12345" fails the length check (5 < 6), so the mismatch
        // and network checks never run.
        binding.btnSave.setOnClickListener {
            val oldpassword = binding.etOldPassword.text.toString()
            val password = binding.etPassword.text.toString()
            val confirmPassword = binding.etConfirmPassword.text.toString()

            if (oldpassword.isEmpty()) {
                tips["055"]?.let { showToast(it) }
                return@setOnClickListener
            }
            // Length counts characters, so a six-character password passes.
            if (password.length < 6) {
                tips["009"]?.let { showToast(it) }
                return@setOnClickListener
            }
            if (password != confirmPassword) {
                tips["010"]?.let { showToast(it) }
                return@setOnClickListener
            }
            // The network check comes last, so input mistakes are reported even while offline.
            if (!NetworkManager.networkIsValid){
                tips["006"]?.let { showToast(it) }
                return@setOnClickListener
            }

            // If the stored token is null, nothing is sent and the user gets no feedback.
            user!!.token?.let { viewModel.password(oldpassword,password, it) }

        }
    }

    private fun setupObservers() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel.passwordResult.observe(viewLifecycleOwner) { result ->
            result.onSuccess { _ ->
                tips["059"]?.let { showToast(it) }
                //弹出登录页，进行重新登录
                StorageUtil.clearUserData()
                // The user data is cleared before LoginActivity starts, so the login screen opens
                // without the old session; finishing the current activity stops back navigation
                // into it.
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
                requireActivity().finish()
            }

            // The toast appears only when the exception carries a non-null message.
            result.exceptionOrNull()?.let { exception ->
                // 错误处理
                exception.message?.let { showToast(it) }
            }
        }
    }

    private fun showToast(message: String) {
        // Uses the application-wide context from NEJumperApplication rather than the fragment's
        // own context.
        Toast.makeText(NEJumperApplication.getAppContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; any later access through binding throws.
        _binding = null
    }
}
