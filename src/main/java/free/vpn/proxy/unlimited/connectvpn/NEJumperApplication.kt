package free.vpn.proxy.unlimited.connectvpn

/** The Fragment version's name for the one Application, [MyApplication]. */
typealias NEJumperApplication = MyApplication
