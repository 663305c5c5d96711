package app.api

/**
 * Base URL of the API, set from the first domain of the fetched config (AppHelper.saveServiceLinks).
 * The config itself is fetched from the string resource api_config_url.
 */
object ApiSettings {
    private var url = ""

    val baseUrl: String
        get() = url

    fun setBaseUrl(baseUrl: String) {
        url = baseUrl
    }
}
