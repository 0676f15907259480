/*
 * Renders a heading above a vertical list of labelled horizontal bars, one per BarModel, in the
 * order of the list. StatisticsCategoriesCompose builds the heading and the column and hands each
 * model to BarItem. Each BarItem keeps its own animation state and grows its bar from empty to the
 * model's percentage of the bar area. The preview feeds three sample models through the same path.
 */
package no.renrolor.mobil.app.view.settings.statistics

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.BarModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkCoreBlue500

@Composable
fun StatisticsCategoriesCompose(
    barModels: ImmutableList<BarModel>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier
            .fillMaxWidth()
            .background(NrkTheme.colors.background)
            .padding(NrkTheme.dimensions.nrkExtraSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.statistics_categories_visited).uppercase(),
            style = NrkTheme.typography.label,
        )
        Row(
            Modifier
                .padding(NrkTheme.dimensions.nrkExtraSmall)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Absolute.spacedBy(NrkTheme.dimensions.nrkSmall),
                horizontalAlignment = Alignment.Start
            ) {
                // Items are emitted without keys, so each BarItem's remembered animation state is
                // tied to its position in the list rather than to a particular model.
                barModels.forEach { barModel: BarModel ->
                    BarItem(barModel = barModel)
                }
            }
        }
    }
}

@Composable
fun BarItem(barModel: BarModel, modifier: Modifier = Modifier) {
    // The Animatable is remembered without a key, so it survives recomposition; when a new model
    // arrives, the bar animates from its current width instead of restarting at zero.
    val barPercentage = remember { Animatable(0f) }
    // Keyed on barModel, so the animation restarts whenever an unequal model is passed, and the
    // previous run is cancelled.
    LaunchedEffect(barModel) {
        // barSize is treated as a percentage, so 67 gives a target fraction of 0.67, and 0 leaves
        // the bar empty; the animation takes one second.
        barPercentage.animateTo(barModel.barSize / 100f, animationSpec = tween(1000))
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Absolute.spacedBy(NrkTheme.dimensions.nrkExtraSmall),
        verticalAlignment = Alignment.Top,
    ) {
        // The label and the bar box both have weight 1f, so each takes half of the row width, and
        // a long label is cut to one line with an ellipsis.
        Text(
            modifier = Modifier.weight(1f),
            text = barModel.chartLabel,
            textAlign = TextAlign.End,
            style = NrkTheme.typography.caption1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // IntrinsicSize.Min makes the box as tall as its text child, so the bar filling its height
        // matches the text's height.
        Box(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .drawBehind {
                        // The animated value is read in the draw phase, so each frame only redraws
                        // the bar; for example, 0.9 on a 200px box fills 180px from the left.
                        drawRect(
                            color = nrkCoreBlue500,
                            size = Size(barPercentage.value * size.width, size.height)
                        )
                    },
            )
            // Declared after the bar, so the text is drawn on top of it at the top-left, on its
            // own blue background.
            Text(
                text = barModel.barText,
                modifier = Modifier
                    .background(nrkCoreBlue500)
                    .padding(horizontal = NrkTheme.dimensions.nrkExtraExtraSmall),
                color = Color.White,
                style = NrkTheme.typography.subhead,
            )
        }
    }
}

@Preview
@Composable
private fun StatisticsCategoriesPreview() {
    NrkTheme {
        StatisticsCategoriesCompose(
            barModels = persistentListOf(
                BarModel(chartLabel = "XYZ programserie", barText = "120 min", barSize = 90),
                BarModel(chartLabel = "ABC programserie", barText = "90 min", barSize = 67),
                BarModel(chartLabel = "Hva skjer", barText = "45 min", barSize = 33),
            )
        )
    }
}
