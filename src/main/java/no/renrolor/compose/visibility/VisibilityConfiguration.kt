package no.renrolor.compose.visibility

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

/**
 * Tells how much of a laid-out Composable counts as visible, as a percentage from 0 to 100.
 *
 * The default measures the part of the Composable's bounds that lies inside the window (after
 * clipping by its parents); [insetTop] and [insetBottom] (in pixels) take away window edges that
 * are covered, e.g. by a top bar or a bottom bar.
 */
public open class VisibilityConfiguration(
  public val insetTop: Float = 0f,
  public val insetBottom: Float = 0f,
) {
  public open fun visiblePercentage(coordinates: LayoutCoordinates): Float {
    if (!coordinates.isAttached) return 0f
    val width = coordinates.size.width
    val height = coordinates.size.height
    if (width <= 0 || height <= 0) return 0f
    val bounds = coordinates.boundsInWindow()
    var windowBottom = bounds.bottom
    var root: LayoutCoordinates = coordinates
    while (true) {
      root = root.parentLayoutCoordinates ?: break
    }
    windowBottom = minOf(windowBottom, root.size.height - insetBottom)
    val top = maxOf(bounds.top, insetTop)
    val visibleHeight = (windowBottom - top).coerceAtLeast(0f)
    val visibleWidth = bounds.width.coerceAtLeast(0f)
    val visibleArea = visibleHeight * visibleWidth
    return (visibleArea / (width.toFloat() * height.toFloat()) * 100f).coerceIn(0f, 100f)
  }
}
