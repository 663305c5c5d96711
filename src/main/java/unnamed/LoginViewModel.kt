package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ReqParams

/**
 * Account login, guest login and registration. loading is true while a request is in flight.
 */
class LoginViewModel(application: Application) : AndroidViewModel(application) {
    private val _loginResult = MutableLiveData<Result<User>>()
    val loginResult: LiveData<Result<User>> = _loginResult

    private val _registerResult = MutableLiveData<Result<User>>()
    val registerResult: LiveData<Result<User>> = _registerResult

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    /**
     * Empty username and password mean a guest login, which sends no credentials at all: the
     * backend takes any username as an account login. third is unused.
     */
    fun login(username: String, password: String, third: String) {
        val params = if (username.isEmpty() && password.isEmpty()) {
            emptyArray<ReqParams>()
        } else {
            arrayOf(ReqParams("username", username), ReqParams("password", password))
        }
        send("login", params, _loginResult)
    }

    fun register(username: String, password: String) {
        send("register", arrayOf(ReqParams("username", username), ReqParams("password", password)), _registerResult)
    }

    private fun send(key: String, params: Array<ReqParams>, target: MutableLiveData<Result<User>>) {
        _loading.value = true
        ApiCall.request<User>(getApplication(), key, *params) {
            _loading.value = false
            target.value = it
        }
    }
}
