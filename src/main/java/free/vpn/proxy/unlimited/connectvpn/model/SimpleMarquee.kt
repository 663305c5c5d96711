package free.vpn.proxy.unlimited.connectvpn.model

/**
 * One notice of the marquee; content may hold HTML links.
 */
data class SimpleMarquee(
    val date: String? = null,
    val content: String? = null
)

/**
 * Answer of "promotion"; only the marquee is read.
 */
data class Promotion(val marquee: List<SimpleMarquee>? = null)
