package no.renrolor.mobil.app.view.custom.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import kotlin.math.abs

/**
 * One dot per page. The selected dot is selectedDotWidth wide and in selectedColor, the others
 * indicatorSize wide and in unSelectedColor; while the pager is dragged (pageOffsetFraction) the
 * width and colour move gradually from one dot to the next.
 */
@Composable
fun PageIndicatorDots(
    selectedPage: Int,
    pageOffsetFraction: Float,
    pageCount: Int,
    selectedColor: Color,
    unSelectedColor: Color,
    modifier: Modifier = Modifier,
    indicatorSize: Dp = 6.dp,
    selectedDotWidth: Dp = 10.dp,
    indicatorSpacing: Dp = 6.dp,
) {
    val position = selectedPage + pageOffsetFraction
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(indicatorSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        repeat(pageCount) { page ->
            // 1 for the selected page, falling to 0 one page away.
            val selectedFraction = (1f - abs(position - page)).coerceIn(0f, 1f)
            Box(
                modifier = Modifier
                    .height(indicatorSize)
                    .width(lerp(indicatorSize, selectedDotWidth, selectedFraction))
                    .clip(RoundedCornerShape(percent = 50))
                    .background(lerp(unSelectedColor, selectedColor, selectedFraction))
            )
        }
    }
}
