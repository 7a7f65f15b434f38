package app.homeassistant

/** Helper for Home Assistant instance urls.
 * Used by [HomeAssistantClient].
 *
 * Core Functionality
 * - Trim and normalize base urls to correct formatting.
 */
object UrlUtils {
    /**
     * Normalize HomeAssistant Server Base-URL
     *
     * @param input The URL String to Normalize
     */
    fun normalizeBaseUrl(input: String): String {
        var base = input.trim().trim('/')

        // Fallback
        if (base.isEmpty()) return ""

        if (base.startsWith("http://", ignoreCase = true) || base.startsWith("https://", ignoreCase = true)) {
            // Already Formatted
        } else {
            base = "http://$base"
        }

        // Strip trailing paths
        val schemeEnd = base.indexOf("://")
        // Searching from just after "://" keeps the scheme's own slashes out of the match.
        val pathStart = base.indexOf('/', startIndex = schemeEnd + 3)
        if (pathStart != -1) base = base.substring(0, pathStart)

        // Return the result
        return base
    }
}
