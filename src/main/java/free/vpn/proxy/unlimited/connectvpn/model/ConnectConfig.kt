package free.vpn.proxy.unlimited.connectvpn.model

/**
 * Answer of "connect_info". A non-null type (e.g. "receive") means the user may not connect and
 * nothing else is sent. Otherwise config is built on the device from server.
 */
data class ConnectConfig(
    var config: String = "",
    val type: String? = null,
    val test: ConnectTest = ConnectTest(),
    val ignore_server_ids: String? = null,
    val server: ConnectServer? = null
)

data class ConnectTest(
    val server_ip: String? = null,
    val server_port: Int = 0
)

data class ConnectServer(
    val id: String? = null,
    val ip: String? = null,
    val port: Int = 0
)
