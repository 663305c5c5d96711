package free.vpn.proxy.unlimited.connectvpn.model

/**
 * Answer of "lang_package": the language zip's address and its md5.
 */
data class Locale(
    val zip: String = "",
    val md5: String? = null
)
