package free.vpn.proxy.unlimited.connectvpn.config

import free.vpn.proxy.unlimited.connectvpn.MyApplication
import free.vpn.proxy.unlimited.connectvpn.R
import free.vpn.proxy.unlimited.connectvpn.util.StorageUtil

/**
 * The Fragment version's API base, ending in "/"; requests go to BASE_URL + "api/" + key. It
 * starts from the same setting as the Activity version, the string resource api_config_url.
 */
object NetworkConfig {
    var BASE_URL: String =
        MyApplication.context.getString(R.string.api_config_url).substringBefore("api/apis")

    /** Points BASE_URL at the first domain of the stored config. */
    fun updateApiPathsWithLocal() {
        val domain = StorageUtil.getApi()?.domain?.firstOrNull() ?: return
        BASE_URL = if (domain.endsWith("/")) domain else "$domain/"
    }
}
