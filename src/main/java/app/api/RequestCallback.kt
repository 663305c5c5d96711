package app.api

/**
 * Answer of an [ApiRequest], delivered on the main thread. onSuccess gets the whole response body
 * when its code is 0; onError gets the server's message and code, or code -1 for a network
 * failure.
 */
interface RequestCallback {
    fun onSuccess(key: String, result: String)

    fun onError(key: String, error: String, code: Int)
}
