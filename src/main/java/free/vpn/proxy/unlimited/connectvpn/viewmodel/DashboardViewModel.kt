package free.vpn.proxy.unlimited.connectvpn.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ReqParams
import config.ConfigBuilder
import free.vpn.proxy.unlimited.connectvpn.model.ConnectConfig
import free.vpn.proxy.unlimited.connectvpn.model.Line
import free.vpn.proxy.unlimited.connectvpn.model.Promotion
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil
import unnamed.ApiCall
import unnamed.User

/**
 * Requests of the dashboard, line picker, password and profile screens.
 */
class DashboardViewModel(application: Application) : AndroidViewModel(application) {
    private val _userInfoResult = MutableLiveData<Result<User>>()
    val userInfoResult: LiveData<Result<User>> = _userInfoResult

    val lineResult: LiveData<Result<List<Line>>> = lines

    private val _promotionResult = MutableLiveData<Result<Promotion>>()
    val promotionResult: LiveData<Result<Promotion>> = _promotionResult

    private val _configResult = MutableLiveData<Result<ConnectConfig>>()
    val configResult: LiveData<Result<ConnectConfig>> = _configResult

    private val _receiveResult = MutableLiveData<Result<User>>()
    val receiveResult: LiveData<Result<User>> = _receiveResult

    private val _passwordResult = MutableLiveData<Result<User>>()
    val passwordResult: LiveData<Result<User>> = _passwordResult

    fun userInfo(token: String) {
        ApiCall.request<User>(getApplication(), "user_info", ReqParams("token", token)) {
            _userInfoResult.value = it
        }
    }

    fun lineList() {
        ApiCall.request<List<Line>>(getApplication(), "line_list") { lines.value = it }
    }

    fun promotion() {
        ApiCall.request<Promotion>(getApplication(), "promotion") { _promotionResult.value = it }
    }

    fun receive(token: String) {
        ApiCall.request<User>(getApplication(), "receive", ReqParams("token", token)) {
            _receiveResult.value = it
        }
    }

    fun password(oldPassword: String, newPassword: String, token: String) {
        ApiCall.request<User>(
            getApplication(), "change_password",
            ReqParams("password_old", oldPassword),
            ReqParams("password_new", newPassword),
            ReqParams("token", token)
        ) { _passwordResult.value = it }
    }

    /**
     * mode is the stored line mode: "0" global, "1" rule. When the answer has no type, the core
     * config is built here from its server and the stored user's uuid.
     */
    fun connectInfo(lineId: String, token: String, mode: String, ignoreServerIds: String) {
        ApiCall.request<ConnectConfig>(
            getApplication(), "connect_info",
            ReqParams("line_id", lineId),
            ReqParams("mode", mode),
            ReqParams("ignore_server_ids", ignoreServerIds),
            ReqParams("token", token)
        ) { result ->
            _configResult.value = result.mapCatching { config ->
                if (config.type == null) {
                    val server = config.server ?: throw Exception("No server for this line")
                    // ConfigBuilder mode 1 routes everything through the proxy, 2 by rule.
                    config.config = ConfigBuilder().build(
                        server.ip, server.port, StorageUtil.getUser()?.uuid, 0, if (mode == "0") 1 else 2
                    )
                }
                config
            }
        }
    }

    companion object {
        // Shared by all instances, so the line picker, which never requests lines, gets the
        // dashboard's latest list.
        private val lines = MutableLiveData<Result<List<Line>>>()
    }
}
