package free.vpn.proxy.unlimited.connectvpn.model

/**
 * One entry of "package". hot is "1" for a highlighted package.
 */
data class Goods(
    val id: String? = null,
    val name: String? = null,
    val currency: String? = null,
    val money: String? = null,
    val original_money: String? = null,
    val hot: String? = null
)
