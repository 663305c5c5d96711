package unnamed

/**
 * Whether the network can be used. The splash clears it once every stored domain has failed; the
 * sign-in and password screens check it before sending.
 */
object NetworkManager {
    var networkIsValid: Boolean = true
}
