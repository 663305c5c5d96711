package app.api

/**
 * One form field of an [ApiRequest]; the value is sent as its string form.
 */
class ReqParams(val name: String, val value: Any)
