package config

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the proxy core's JSON configuration: a local SOCKS inbound and a VMess outbound to the
 * chosen line. Mode 1 and 3 send everything through the proxy (ProxyService limits mode 3 to the
 * chosen apps); mode 2 sends the addresses geoip.dat names as private directly.
 */
class ConfigBuilder {
    fun build(ip: String?, port: Int, uuid: String?, alterId: Int, mode: Int): String {
        val user = JSONObject().put("id", uuid ?: "").put("alterId", alterId).put("security", "auto")
        val server = JSONObject().put("address", ip ?: "").put("port", port).put("users", JSONArray().put(user))
        val proxy = JSONObject().put("tag", "proxy").put("protocol", "vmess")
            .put("settings", JSONObject().put("vnext", JSONArray().put(server)))
        val direct = JSONObject().put("tag", "direct").put("protocol", "freedom")
        val inbound = JSONObject().put("tag", "socks").put("listen", "127.0.0.1").put("port", 10808)
            .put("protocol", "socks").put("settings", JSONObject().put("udp", true))
        val rules = JSONArray()
        if (mode == 2) {
            rules.put(JSONObject().put("type", "field").put("ip", JSONArray().put("geoip:private"))
                .put("outboundTag", "direct"))
        }
        return JSONObject()
            .put("log", JSONObject().put("loglevel", "warning"))
            .put("inbounds", JSONArray().put(inbound))
            .put("outbounds", JSONArray().put(proxy).put(direct))
            .put("dns", JSONObject().put("servers", JSONArray().put("1.1.1.1").put("8.8.8.8")))
            .put("routing", JSONObject().put("domainStrategy", "IPIfNonMatch").put("rules", rules))
            .toString()
    }
}
