package free.vpn.proxy.unlimited.connectvpn.model

/**
 * One language of the language list. codes holds the device language codes it matches.
 */
data class LocaleDict(
    val code: String = "",
    val codes: List<String>? = null,
    val label: String? = null,
    val flag: String? = null
)
