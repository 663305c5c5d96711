package free.vpn.proxy.unlimited.connectvpn.model

/**
 * Answer of "order_create". param.url is set for web pay types.
 */
data class OrderCreate(
    val order_no: String? = null,
    val param: OrderParam? = null
)

data class OrderParam(val url: String? = null)
