/*
 * Turns an aspect text such as "4:3" into a width-over-height float, giving 16/9 for null,
 * malformed or non-positive parts.
 */
package no.renrolor.mobil.app.model.util

object AspectRatioUtil {
    private const val DEFAULT_ASPECT_RATIO = 16f / 9f

    /**
     * "16:9" gives 16/9 (width over height). A missing or unreadable ratio gives 16/9.
     */
    fun getAspectRatioFromString(aspect: String?): Float {
        val parts = aspect?.split(":") ?: return DEFAULT_ASPECT_RATIO
        // "16:9:1" or "169" does not split into exactly two parts, so it gets the default.
        if (parts.size != 2) return DEFAULT_ASPECT_RATIO
        val width = parts[0].trim().toFloatOrNull()
        val height = parts[1].trim().toFloatOrNull()
        if (width == null || height == null || width <= 0f || height <= 0f) return DEFAULT_ASPECT_RATIO
        return width / height
    }
}
