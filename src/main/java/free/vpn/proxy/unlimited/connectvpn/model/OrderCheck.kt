package free.vpn.proxy.unlimited.connectvpn.model

import unnamed.User

/**
 * Answer of "order_check" once the order is paid: the updated user.
 */
data class OrderCheck(val userInfo: User = User())
