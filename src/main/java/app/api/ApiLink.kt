package app.api

/**
 * Service links from the API config: the pay record page, customer service, help, two spare links
 * and the change-password page.
 */
data class ApiLink(
    val payRecord: String,
    val customer: String,
    val help: String,
    val spareLink1: String,
    val spareLink2: String,
    val changePassword: String
)
