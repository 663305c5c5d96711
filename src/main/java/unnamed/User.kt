package unnamed

/**
 * The logged-in user as the backend sends it. usertype is "0" for a guest and "1" for an account;
 * received is "1" once the bonus was taken; left_time is in seconds.
 */
data class User(
    val token: String? = null,
    val username: String? = null,
    val usertype: String? = null,
    val left_time: Long? = null,
    val left_time_pc: String? = null,
    val vip_time_: String? = null,
    val uuid: String? = null,
    val received: String? = null,
    val user: String? = null
)
