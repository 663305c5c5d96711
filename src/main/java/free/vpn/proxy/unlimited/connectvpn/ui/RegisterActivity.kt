/*
 * Provides the sign-up screen. It localizes its labels through LocaleManager, validates the
 * account, password and confirmation fields, and sends a "register" request carrying username and
 * password. Each input has a clear icon that a TextWatcher shows only while the field holds text.
 * A tap on the register label runs validateInputs first; only if that passes does it hide the
 * keyboard and call doRegister. A successful reply is saved through AppHelper and opens
 * MainActivity, while any error becomes a toast.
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
import free.vpn.proxy.unlimited.connectvpn.databinding.ActivityRegisterBinding
import free.vpn.proxy.unlimited.connectvpn.utils.AppHelper
import free.vpn.proxy.unlimited.connectvpn.utils.LocaleManager
import app.api.ApiRequest
import app.api.ReqParams
import app.api.RequestCallback

class RegisterActivity:SuperActivity(),RequestCallback{

    /**
     * Assigned in onCreate before any other method uses it; because it is lateinit, reading it
     * earlier throws.
     */
    lateinit var binding:ActivityRegisterBinding


    /**
     * Uses the window token of the given view, so that view must be attached to this activity's
     * window.
     */
    private fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Looks up each label and hint by translation key. The account and password hints (a37, a38)
     * are reused in validateInputs as the toasts for empty fields.
     */
    private fun applyLocalizedText(){
        binding.tvTitle.setText(LocaleManager.getTranslation("a34"))
        binding.tvAccount.setText(LocaleManager.getTranslation("a35"))
        binding.tvPassword.setText(LocaleManager.getTranslation("a36"))
        binding.tvPasswordConfirm.setText(LocaleManager.getTranslation("a42"))

        binding.etAccount.hint= LocaleManager.getTranslation("a37")
        binding.etPassword.hint=LocaleManager.getTranslation("a38")
        binding.etPasswordConfirm.hint=LocaleManager.getTranslation("a43")

        binding.tvReg.setText(LocaleManager.getTranslation("a41"))
        binding.tvToLogin.setText(LocaleManager.getTranslation("a44"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both calls read binding, so they must come after it is inflated and set as content.
        applyLocalizedText()
        setupListeners()
    }

    private fun setupListeners(){
        // Each of the three watchers ties one clear icon to one field. After any edit, a length of
        // 1 or more makes the icon VISIBLE, and a length of 0 makes it INVISIBLE, which keeps its
        // layout space. For example, typing "a" shows the icon and deleting that character hides
        // it again.
        binding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val length=editable.toString().length;
                if(length>0){
                    binding.ivClearAccount.visibility= View.VISIBLE;
                }else{
                    binding.ivClearAccount.visibility= View.INVISIBLE;
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Same rule for the password field and its first clear icon.
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val length=editable.toString().length;
                if(length>0){
                    binding.ivClearPassword1.visibility= View.VISIBLE;
                }else{
                    binding.ivClearPassword1.visibility= View.INVISIBLE;
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Same rule for the confirmation field and the second clear icon.
        binding.etPasswordConfirm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val length=editable.toString().length;
                if(length>0){
                    binding.ivClearPassword2.visibility= View.VISIBLE;
                }else{
                    binding.ivClearPassword2.visibility= View.INVISIBLE;
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


        // When input is invalid, validateInputs has already shown a toast, so nothing else happens
        // here.
        binding.tvReg.setOnClickListener {
            if(validateInputs()){
                hideKeyboard(binding.tvReg)
                doRegister()
            }
        }

        // Calling finish() after starting LoginActivity removes this screen from the back stack.
        binding.tvToLogin.setOnClickListener {
            val intent = Intent(this@RegisterActivity, LoginActivity::class.java);
            startActivity(intent)
            finish();
        }

        // Clearing the text also fires the field's watcher with length 0, so the icon ends up
        // hidden either way.
        binding.ivClearAccount.setOnClickListener {
            binding.etAccount.text.clear();
            binding.ivClearAccount.visibility= View.INVISIBLE;
        }

        binding.ivClearPassword1.setOnClickListener {
            binding.etPassword.text.clear();
            binding.ivClearPassword1.visibility= View.INVISIBLE;
        }

        binding.ivClearPassword2.setOnClickListener {
            binding.etPasswordConfirm.text.clear();
            binding.ivClearPassword2.visibility= View.INVISIBLE;
        }
    }

    /**
     * Checks account, password, then confirmation, in that order. The first empty one, or a
     * confirmation that differs from the password, shows a toast and stops. Values are trimmed, so
     * whitespace-only input counts as empty.
     */
    private fun validateInputs():Boolean{
        if(TextUtils.isEmpty(getAccount())){
            showToast(this, LocaleManager.getTranslation("a37"))
            return false;
        }
        if(TextUtils.isEmpty(getPassword())){
            showToast(this, LocaleManager.getTranslation("a38"))
            return false;
        }

        // The confirmation is read inline rather than through a getter. This empty case and the
        // mismatch below share message key a45.
        if(TextUtils.isEmpty(binding.etPasswordConfirm.text.toString().trim())){
            showToast(this, LocaleManager.getTranslation("a45"))
            return false;
        }
        // Both sides are trimmed, so "abc " and "abc" count as equal.
        if(binding.etPasswordConfirm.text.toString().trim() != getPassword()){
            showToast(this, LocaleManager.getTranslation("a45"))
            return false;
        }

        return true;
    }

    /**
     * The same trimmed value is both validated and sent as the username parameter.
     */
    private fun getAccount():String{
        return  binding.etAccount.text.toString().trim();
    }

    private fun getPassword():String{
        return  binding.etPassword.text.toString().trim();
    }

    fun doRegister(){
        // If loadingDialog returns null, no dialog is shown. onSuccess and onError both
        // dismiss it.
        loadingDialog?.setMessage(LocaleManager.getTranslation("a46"))
        loadingDialog?.show()

        // The values are read again after validation and wrapped as the request parameters named
        // username and password.
        val account=this.getAccount();
        val password=this.getPassword()
        val usernameParam= ReqParams("username",account)
        val passwordParam= ReqParams("password",password)
        val request=ApiRequest("register",this,this,usernameParam,passwordParam);
        request.send(this);
    }

    /**
     * The dialog is dismissed for any key, but only the "register" reply is stored and leads to
     * the main screen.
     */
    override fun onSuccess(key: String, result: String) {
        loadingDialog?.dismiss()
        if(key=="register"){
            AppHelper.saveUserData(this,result);
            navigateToMain()
        }
    }

    /**
     * Finishing here keeps the back button from returning to the sign-up form.
     */
    private fun navigateToMain(){
        val intent= Intent(this@RegisterActivity,MainActivity::class.java)
        startActivity(intent);
        finish();
    }

    /**
     * Unlike onSuccess, this has no key check: every error closes the dialog and shows the error
     * text as a toast.
     */
    override fun onError(key: String, error: String, code: Int) {
        loadingDialog?.dismiss()
        showToast(this,error)
    }
}
