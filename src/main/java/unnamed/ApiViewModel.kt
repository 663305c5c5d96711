/*
 * Each method fires one ApiCall request and stores its Result, success or failure, in its own
 * LiveData for the screen to observe. The calls are independent, so their answers can arrive in
 * any order, and repeating a call overwrites the previous result.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ReqParams
import free.vpn.proxy.unlimited.connectvpn.model.Api
import free.vpn.proxy.unlimited.connectvpn.model.Locale
import free.vpn.proxy.unlimited.connectvpn.model.Upgrade

/**
 * Startup requests: API config, language package, upgrade check and login by stored token.
 */
class ApiViewModel(application: Application) : AndroidViewModel(application) {
    private val _apiRequest = MutableLiveData<Result<Api>>()
    val apiRequest: LiveData<Result<Api>> = _apiRequest

    private val _loginResult = MutableLiveData<Result<User>>()
    val loginResult: LiveData<Result<User>> = _loginResult

    private val _upgradeRequest = MutableLiveData<Result<Upgrade>>()
    val upgradeRequest: LiveData<Result<Upgrade>> = _upgradeRequest

    private val _langPackageRequest = MutableLiveData<Result<Locale>>()
    val langPackageRequest: LiveData<Result<Locale>> = _langPackageRequest

    fun apiUrlList(deviceId: String) {
        ApiCall.request<Api>(getApplication(), "apis", ReqParams("device_id", deviceId)) {
            // Setting value directly relies on ApiCall delivering the result on the main thread.
            _apiRequest.value = it
        }
    }

    fun langPackage() {
        // This sends no parameters, so the request reaches NetworkConfig.BASE_URL plus
        // api/lang_package through ApiCall.
        ApiCall.request<Locale>(getApplication(), "lang_package") { _langPackageRequest.value = it }
    }

    fun upgrade() {
        ApiCall.request<Upgrade>(getApplication(), "upgrade") { _upgradeRequest.value = it }
    }

    /**
     * Both ids are unused; the backend knows the user by token.
     */
    fun autologin(androidDeviceId: String?, googleId: String?, token: String) {
        // Only the token goes out, under the parameter name token.
        ApiCall.request<User>(getApplication(), "login", ReqParams("token", token)) {
            _loginResult.value = it
        }
    }
}
