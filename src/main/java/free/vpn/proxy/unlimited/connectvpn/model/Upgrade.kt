package free.vpn.proxy.unlimited.connectvpn.model

/**
 * Answer of "upgrade". up is 1 when a newer version exists; force is "1" for a forced update.
 */
data class Upgrade(
    val up: Int = 0,
    val force: String? = null,
    val summary: String? = null,
    val down_load_url: String? = null
)
