package free.vpn.proxy.unlimited.connectvpn.model

/**
 * One entry of "line_list". is_free is "1" for a free line and "0" for a VIP line.
 */
data class Line(
    val id: String? = null,
    val title: String? = null,
    val flag: String? = null,
    val is_free: String? = null,
    val ping: Double? = null
)
