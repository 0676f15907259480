package no.renrolor.mobil.app.util

import android.content.Context
import androidx.compose.ui.graphics.Color

object UiUtil {

    /**
     * The screen width in pixels in the current orientation.
     */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * The short side of the screen in pixels, the same in both orientations.
     */
    fun getScreenWidthNoOrientation(context: Context): Int {
        val metrics = context.resources.displayMetrics
        return minOf(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * The long side of the screen in pixels, the same in both orientations.
     */
    fun getScreenHeightNoOrientation(context: Context): Int {
        val metrics = context.resources.displayMetrics
        return maxOf(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * Reads "#RRGGBB" or "#AARRGGBB" (the '#' may be left out). Null, blank or malformed text gives
     * null.
     */
    fun hexStringToColor(hex: String?): Color? {
        val digits = hex?.trim()?.removePrefix("#") ?: return null
        val value = digits.toLongOrNull(16) ?: return null
        return when (digits.length) {
            6 -> Color(0xFF000000 or value)
            8 -> Color(value)
            else -> null
        }
    }
}
