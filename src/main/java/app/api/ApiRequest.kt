/*
 * Sends one POST form to the API and answers through the callback on the main thread. send builds
 * the form from the params, adds the saved token unless one was given and the app's version name,
 * then queues the call on a client that every request shares; the JSON code field picks success or
 * error.
 */
package app.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.preference.PreferenceManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Posts the request named by key, with its params, the stored token and the app version, to
 * {baseUrl}/api/{key}, and answers the callback on the main thread.
 */
class ApiRequest(
    private val key: String,
    private val context: Context,
    private val callback: RequestCallback,
    private vararg val params: ReqParams
) {
    /**
     * The default url reads ApiSettings.baseUrl when send runs, so before it is set the url is
     * "/api/" + key, which the builder rejects and which ends in onError.
     */
    fun send(context: Context, url: String = ApiSettings.baseUrl + "/api/" + key) {
        val form = FormBody.Builder()
        for (param in params) form.add(param.name, param.value.toString())
        val token = PreferenceManager.getDefaultSharedPreferences(this.context)
            .getString("key_user_token", "")
        // A token given as a param (login by token) is not sent twice.
        if (!token.isNullOrEmpty() && params.none { it.name == "token" }) form.add("token", token)
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        form.add("version", info.versionName ?: "")
        val request = try {
            Request.Builder().url(url).post(form.build()).build()
        } catch (e: IllegalArgumentException) {
            answer { callback.onError(key, e.message ?: "bad url", -1) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                answer { callback.onError(key, e.message ?: "network error", -1) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even if reading fails; a missing body becomes empty
                // text, which fails parsing and reports the HTTP status.
                val body = response.use { it.body?.string() ?: "" }
                val json = try {
                    JSONObject(body)
                } catch (e: Exception) {
                    answer { callback.onError(key, "HTTP " + response.code, -1) }
                    return
                }
                // A reply without code counts as -1, an error; for example {"code":3,"msg":"x"}
                // reaches onError with "x" and 3.
                val code = json.optInt("code", -1)
                if (code == 0) {
                    answer { callback.onSuccess(key, body) }
                } else {
                    answer { callback.onError(key, json.optString("msg"), code) }
                }
            }
        })
    }

    private fun answer(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        private val client = OkHttpClient()
    }
}
