package free.vpn.proxy.unlimited.connectvpn.config

/** The Fragment version's routing mode, stored by its value (StorageUtil.saveUserMode). */
enum class LineMode(val value: Int) {
    GLOBAL(0),
    RULE(1)
}
