package free.vpn.proxy.unlimited.connectvpn.config

/** The Fragment version's chosen language code, set once the language list is known. */
object AppConfig {
    var LANG: String? = null
}
