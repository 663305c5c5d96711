package free.vpn.proxy.unlimited.connectvpn.model

/**
 * Answer of "pay_type".
 */
data class PaymentList(val list: List<PayType> = emptyList())

/**
 * One pay type; call_type "webview" is paid on a web page.
 */
data class PayType(
    val id: String? = null,
    val logo: String? = null,
    val call_type: String? = null,
    val title: String? = null
)
