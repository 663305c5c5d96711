/*
 * Runs the change-password screen: three password fields (old, new, confirmation), each with a
 * clear icon that is visible only while its field has text. Tapping the change button validates
 * the fields, hides the keyboard, shows the loading dialog and sends a "change_password" request
 * with the trimmed old and new passwords. The activity is its own RequestCallback. Either result
 * dismisses the dialog: onSuccess stores the returned result as user data and closes the screen,
 * and onError shows the error text and keeps the screen open for a retry.
 */
package free.vpn.proxy.unlimited.connectvpn.ui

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
import free.vpn.proxy.unlimited.connectvpn.databinding.ActivityChangePasswordBinding
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper

/**
 * 修改密码
 */
class ChangePasswordActivity : SuperActivity(), RequestCallback {
    /**
     * Assigned in onCreate before initListeners runs; every listener and handler reads it, so
     * nothing may touch it earlier.
     */
    private lateinit var binding: ActivityChangePasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order matters: the binding must be inflated and set as content before initListeners
        // attaches handlers to its views.
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initListeners()
        afterInit()
    }

    fun initListeners() {
        binding.tvBack.setOnClickListener { onBackClick(it) }

        // All three watchers follow the same rule: the clear icon is shown for one or more
        // characters and made INVISIBLE at zero, which keeps its layout space so the field does
        // not shift.
        binding.etPassword1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val length = editable.toString().length
                if (length > 0) {
                    binding.ivClearPassword1.visibility = View.VISIBLE
                } else {
                    binding.ivClearPassword1.visibility = View.INVISIBLE
                }
            }
        })

        binding.etPassword2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val length = editable.toString().length
                if (length > 0) {
                    binding.ivClearPassword2.visibility = View.VISIBLE
                } else {
                    binding.ivClearPassword2.visibility = View.INVISIBLE
                }
            }
        })

        binding.etPassword3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val length = editable.toString().length
                if (length > 0) {
                    binding.ivClearPassword3.visibility = View.VISIBLE
                } else {
                    binding.ivClearPassword3.visibility = View.INVISIBLE
                }
            }
        })

        binding.tvChange.setOnClickListener {
            onChangeClick(it)
        }

        binding.ivClearPassword1.setOnClickListener {
            onClearPassword1Click(it)
        }

        binding.ivClearPassword2.setOnClickListener {
            onClearPassword2Click(it)
        }

        binding.ivClearPassword3.setOnClickListener {
            onClearPassword3Click(it)
        }
    }

    /**
     * Empty hook, called last in onCreate once every listener is attached.
     */
    fun afterInit() {
    }

    /**
     * Back starts MainActivity and does not simply return to the previous screen.
     */
    private fun onBackClick(view: View) {
        navigateToMain()
    }

    /**
     * The dialog shown here is dismissed only in onSuccess or onError. Both passwords are read and
     * trimmed again, the same way validateInput checked them. The confirmation field is never
     * sent. The key "change_password" comes back as onSuccess's key argument.
     */
    fun requestChangePassword(msg: String) {
        loadingDialog?.setMessage(msg)
        loadingDialog?.show()
        val oldPassword = binding.etPassword1.text.toString().trim()
        val newPassword = binding.etPassword2.text.toString().trim()

        ApiRequest("change_password", this, this,
            ReqParams("password_old", oldPassword), ReqParams("password_new", newPassword))
            .send(this)
    }

    private fun onClearPassword1Click(view: View) {
        binding.etPassword1.text.clear()
        binding.ivClearPassword1.visibility = View.INVISIBLE
    }

    private fun onClearPassword2Click(view: View) {
        binding.etPassword2.text.clear()
        binding.ivClearPassword2.visibility = View.INVISIBLE
    }

    private fun onClearPassword3Click(view: View) {
        binding.etPassword3.text.clear()
        binding.ivClearPassword3.visibility = View.INVISIBLE
    }

    /**
     * Checks run in a fixed order: old, new and confirmation must each be non-empty after
     * trimming, and then the confirmation must equal the new password. The first failure shows one
     * toast and returns false. Example: new "abc " and confirmation "abc" pass because both trim
     * to "abc". A field holding only spaces counts as empty.
     */
    fun validateInput(): Boolean {
        val oldPassword = binding.etPassword1.text.toString().trim()
        if (TextUtils.isEmpty(oldPassword)) {
            this@ChangePasswordActivity.showToast(this@ChangePasswordActivity, "请输入原始密码")
            return false
        }

        val newPassword = binding.etPassword2.text.toString().trim()
        if (TextUtils.isEmpty(newPassword)) {
            this@ChangePasswordActivity.showToast(this@ChangePasswordActivity, "请输入新密码")
            return false
        }

        val confirmPassword = binding.etPassword3.text.toString().trim()
        if (TextUtils.isEmpty(confirmPassword)) {
            this@ChangePasswordActivity.showToast(this@ChangePasswordActivity, "请再次输入新密码")
            return false
        }

        if (confirmPassword != newPassword) {
            this@ChangePasswordActivity.showToast(this@ChangePasswordActivity, "输入的密码不一致")
            return false
        }

        return true
    }

    private fun onChangeClick(view: View) {
        if (!validateInput()) {
            return
        }

        // The keyboard is hidden only after validation passes, so after a failed check it stays
        // open for corrections.
        hideKeyboard(binding.tvChange)

        requestChangePassword("请求中")
    }

    /**
     * The dialog is dismissed for any key. Only the "change_password" key saves the result string,
     * shows the success toast and finishes the screen.
     */
    override fun onSuccess(key: String, result: String) {
        loadingDialog?.dismiss()
        if ("change_password".equals(key)) {
            AppHelper.saveUserData(this, result)
            this.showToast(this, "密码修改成功")
            finish()
        }
    }

    /**
     * Every error, whatever the key or code, only closes the dialog and shows the error text.
     */
    override fun onError(key: String, error: String, code: Int) {
        loadingDialog?.dismiss()
        this.showToast(this, error)
    }

    /**
     * finish after startActivity removes this screen from the back stack.
     */
    fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * The flags value 0 passes no hide option; the window token comes from the view that is passed
     * in.
     */
    fun hideKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
