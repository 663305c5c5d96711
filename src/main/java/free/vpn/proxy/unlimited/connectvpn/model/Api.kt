package free.vpn.proxy.unlimited.connectvpn.model

/**
 * Answer of "apis": the API domains and the service links.
 */
data class Api(
    val domain: List<String> = emptyList(),
    val path: ApiPath = ApiPath()
)

data class ApiPath(val link: ApiPathLink = ApiPathLink())

data class ApiPathLink(
    val customer: String? = null,
    val help: String = ""
)
