package app.bean

/**
 * Both fields default to empty strings, so they are never null.
 */
data class AdBean(
    var imageUrl: String = "",//广告图片 地址
    var linkUrl: String = "",//广告链接
)
