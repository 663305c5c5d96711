package app.api

import android.content.Context
import free.vpn.proxy.unlimited.connectvpn.R

/**
 * Fetches the API config from the address in the string resource api_config_url and answers it
 * under the key "apis".
 */
class ApiUrlFetcher(private val context: Context, private val callback: RequestCallback) {
    fun loadApiUrls(context: Context) {
        ApiRequest("apis", this.context, callback).send(context, context.getString(R.string.api_config_url))
    }
}
