package no.renrolor.compose.modifier

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * What [advancedShadow] draws: the shadow's colour, its alpha (which replaces the colour's own),
 * its blur, its offset from the content and the corner radius of the shadowed rectangle.
 */
public class AdvancedShadowScope {
  public var color: Color = Color.Black
  public var alpha: Float = 0.2f
  public var blurRadius: Dp = 4.dp
  public var offsetX: Dp = 0.dp
  public var offsetY: Dp = 0.dp
  public var radiusSize: CornerSize = CornerSize(0.dp)
}
