package text

/**
 * The translation files ship as plain JSON, so each line is handed on unchanged.
 */
object TextUtil {
    fun convertLine(line: String?): String = line ?: ""
}
