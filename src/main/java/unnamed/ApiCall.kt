package unnamed

import android.content.Context
import app.api.ApiRequest
import app.api.ReqParams
import app.api.RequestCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import free.vpn.proxy.unlimited.connectvpn.config.NetworkConfig
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Sends key through ApiRequest to NetworkConfig.BASE_URL + "api/" + key. The answer's "data" is
 * read by Gson as T; an error answer becomes a failure with the server's message. The result is
 * delivered on the main thread.
 */
object ApiCall {
    private val gson = Gson()

    inline fun <reified T> request(
        context: Context,
        key: String,
        vararg params: ReqParams,
        noinline onResult: (Result<T>) -> Unit
    ) {
        send(context, key, object : TypeToken<T>() {}.type, params, onResult)
    }

    @PublishedApi
    internal fun <T> send(
        context: Context,
        key: String,
        type: Type,
        params: Array<out ReqParams>,
        onResult: (Result<T>) -> Unit
    ) {
        val callback = object : RequestCallback {
            override fun onSuccess(key: String, result: String) {
                onResult(runCatching {
                    val data = JSONObject(result).opt("data")?.toString() ?: "null"
                    gson.fromJson<T>(data, type) ?: throw Exception("No data for $key")
                })
            }

            override fun onError(key: String, error: String, code: Int) {
                onResult(Result.failure(Exception(error)))
            }
        }
        ApiRequest(key, context, callback, *params).send(context, NetworkConfig.BASE_URL + "api/" + key)
    }
}
