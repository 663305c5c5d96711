/*
 * Drives a login screen: it inflates a view binding, sets localized labels and routes each click
 * to a companion function that receives the activity explicitly. A credentialed login checks that
 * the trimmed account and password are non-empty, hides the keyboard, shows the loading dialog and
 * sends an ApiRequest keyed "login" with both fields. A temporary login sends the same key with no
 * fields. Both finish in the RequestCallback methods: success saves the result through AppHelper
 * and opens MainActivity, and an error closes the dialog and shows a toast. binding must be set in
 * onCreate before any listener or getter runs.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.api.ApiRequest
import app.api.ReqParams
import app.api.RequestCallback
import free.vpn.proxy.unlimited.connectvpn.databinding.ActivityLoginBinding
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager

class LoginActivity : SuperActivity(), RequestCallback {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLoginBinding

    companion object {
        fun onLoginClick(activity: LoginActivity, view: View?) {
            // validateInput stops at the first empty field and shows its toast, so nothing is sent
            // and no dialog appears.
            if (activity.validateInput()) {
                activity.hideKeyboard(activity.binding.tvLogin)
                activity.login(LocaleManager.getTranslation("b37"))
            }
        }

        // Login request sent without username or password
        fun onTempLoginClick(activity: LoginActivity, view: View?) {
            activity.loadingDialog?.setMessage(LocaleManager.getTranslation("b37"))
            activity.loadingDialog?.show()

            // Uses the same "login" key as the credentialed request, so onSuccess saves the
            // response and opens MainActivity for both paths.
            ApiRequest("login", activity, activity).send(activity)
        }

        /**
         * Finishing here drops the login screen from the back stack, so Back from registration
         * does not return to it.
         */
        fun onRegisterClick(activity: LoginActivity, view: View?) {
            activity.startActivity(Intent(activity, RegisterActivity::class.java))
            activity.finish()
        }

        fun onClearAccountClick(activity: LoginActivity, view: View?) {
            // Clearing the text also fires afterTextChanged, which hides the icon too; the
            // explicit assignment below keeps the same result.
            activity.binding.etAccount.text.clear()
            activity.binding.ivClearAccount.visibility = View.INVISIBLE
        }

        fun onClearPasswordClick(activity: LoginActivity, view: View?) {
            activity.binding.etPassword.text.clear()
            activity.binding.ivClearPassword.visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupListeners()
        setLocalizedTexts()
    }

    private fun setupListeners() {
        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Shows the clear icon only while the field has text: typing "a" makes it visible,
                // and deleting back to "" hides it again.
                binding.ivClearAccount.visibility = if (editable.toString().isEmpty()) View.INVISIBLE else View.VISIBLE
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                binding.ivClearPassword.visibility = if (editable.toString().isEmpty()) View.INVISIBLE else View.VISIBLE
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.tvLogin.setOnClickListener { view -> onLoginClick(this, view) }
        binding.tvTempLogin.setOnClickListener { view -> onTempLoginClick(this, view) }
        binding.tvToReg.setOnClickListener { view -> onRegisterClick(this, view) }
        binding.ivClearAccount.setOnClickListener { view -> onClearAccountClick(this, view) }
        binding.ivClearPassword.setOnClickListener { view -> onClearPasswordClick(this, view) }
    }

    private fun setLocalizedTexts() {
        binding.tvTitle.text = LocaleManager.getTranslation("a34")
        binding.tvAccount.text = LocaleManager.getTranslation("a35")
        binding.tvPassword.text = LocaleManager.getTranslation("a36")
        binding.etAccount.hint = LocaleManager.getTranslation("a37")
        binding.etPassword.hint = LocaleManager.getTranslation("a38")
        binding.tvTempLogin.text = LocaleManager.getTranslation("a39")
        binding.tvLogin.text = LocaleManager.getTranslation("a40")
        binding.tvToReg.text = LocaleManager.getTranslation("a41")
    }

    /**
     * The account is checked before the password, so with both fields empty only the b38 toast
     * appears.
     */
    private fun validateInput(): Boolean {
        if (TextUtils.isEmpty(getAccount())) {
            showToast(this, LocaleManager.getTranslation("b38"))
            return false
        }
        if (TextUtils.isEmpty(getPassword())) {
            showToast(this, LocaleManager.getTranslation("b39"))
            return false
        }
        return true
    }

    private fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The fields are read only after the dialog is shown. They are trimmed, so an account typed as
     * " bob " is sent as "bob".
     */
    fun login(loadMsg: String) {
        loadingDialog?.setMessage(loadMsg)
        loadingDialog?.show()

        val account = getAccount()
        val password = getPassword()

        ApiRequest("login", this, this, ReqParams("username", account), ReqParams("password", password)).send(this)
    }

    /**
     * Both getters trim, so a password made only of spaces counts as empty in validateInput, and
     * leading or trailing spaces are never sent.
     */
    fun getAccount(): String = binding.etAccount.text.toString().trim()
    fun getPassword(): String = binding.etPassword.text.toString().trim()


    override fun onSuccess(key: String, result: String) {
        // Dismissed before the key check, so the dialog closes whichever request finished.
        loadingDialog?.dismiss()

        // Only the "login" key moves on to MainActivity. Any other key just closes the dialog and
        // stays here.
        if (key == "login") {
            // The response is stored before MainActivity is started, so the data is saved before
            // the next screen opens.
            AppHelper.saveUserData(this, result)
            goToMain()
        }
    }

    override fun onError(key: String, error: String, code: Int) {
        // Errors are not filtered by key. The message from the callback is shown to the user as
        // given.
        loadingDialog?.dismiss()
        showToast(this, error)
    }

    /**
     * finish removes this screen, so pressing Back in MainActivity does not lead back to the login
     * form.
     */
    private fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
