/*
 * Draws a blurred shadow behind a composable on each draw pass. It builds an AdvancedShadowScope
 * from the caller's block, then paints a rounded rectangle covering the layout bounds with a
 * transparent paint whose shadow layer carries the scope's colour, alpha, blur and offsets.
 */
package no.renrolor.compose.modifier

import android.graphics.Paint
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.Modifier

/**
 * Draws a rounded shadow behind the content, configured through [AdvancedShadowScope].
 */
public fun Modifier.advancedShadow(
  block: AdvancedShadowScope.() -> Unit,
): Modifier = this
  .drawBehind {
    // The scope is rebuilt inside the draw lambda, so the block runs again on every redraw.
    drawIntoCanvas { canvas ->
      val advancedShadow = AdvancedShadowScope()
        .apply(block)

      // The scope's alpha replaces whatever alpha the colour already had.
      val shadowColor = advancedShadow
        .color
        .copy(alpha = advancedShadow.alpha)
        .toArgb()

      val transparentColor = advancedShadow
        .color
        .copy(alpha = 0f)
        .toArgb()

      // The paint itself is transparent so only the shadow layer is visible
      val shadowPaint = Paint()
        .apply {
          color = transparentColor
          // Blur and offsets are converted to pixels with the draw scope's density.
          setShadowLayer(
            advancedShadow.blurRadius.toPx(),
            advancedShadow.offsetX.toPx(),
            advancedShadow.offsetY.toPx(),
            shadowColor,
          )
        }

      // The same radius is passed for both x and y, so each corner is circular.
      canvas.nativeCanvas.drawRoundRect(
        0f,
        0f,
        size.width,
        size.height,
        advancedShadow.radiusSize.toPx(size, this@drawBehind),
        advancedShadow.radiusSize.toPx(size, this@drawBehind),
        shadowPaint,
      )
    }
  }
