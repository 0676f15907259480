/*
 * Draws a dotted divider on a one-dp-tall Canvas in the theme's subtitle colour.
 */
package no.renrolor.mobil.app.view.search

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * A one-dp dotted line across the full width, used as the divider under the search tabs.
 */
@Composable
fun HorizontalDottedLine(modifier: Modifier = Modifier) {
    // The colour is read during composition, and the draw block only uses the captured value.
    val color = NrkTheme.colors.subtitle
    Canvas(modifier = modifier.fillMaxWidth().height(1.dp)) {
        // The line runs through the vertical middle, and its stroke is as thick as the canvas, so
        // 2 dp dashes with 2 dp gaps fill the whole height.
        drawLine(
            color = color,
            start = Offset(0f, size.height / 2),
            end = Offset(size.width, size.height / 2),
            strokeWidth = size.height,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(2.dp.toPx(), 2.dp.toPx())),
        )
    }
}
