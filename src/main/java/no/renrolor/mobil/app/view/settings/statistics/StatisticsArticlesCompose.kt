/*
 * Shows a centered block with an uppercase label, the number of articles the user has read and a
 * second text line below it. The number is not shown directly: local state starts at zero, a
 * one-time effect sets it to the given count, and animateIntAsState then counts the displayed
 * value up over 1.5 seconds. A preview renders the block with a sample count.
 */
package no.renrolor.mobil.app.view.settings.statistics

import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun StatisticsArticlesCompose(amountOfArticlesReadByUser: Int, modifier: Modifier = Modifier) {
    // Starts at 0 and is set to the real count once composed, so the number counts up
    var amountOfArticlesReadByUserAnimated by remember { mutableIntStateOf(0) }
    // For a count of 1234 the shown integer moves from 0 to 1234 over 1500 ms, slower near both
    // ends because of the sine easing.
    val animatedAmount by animateIntAsState(
        targetValue = amountOfArticlesReadByUserAnimated,
        animationSpec = tween(durationMillis = 1500, easing = EaseInOutSine),
        label = "amount of articles read by user",
    )

    // Keyed on Unit, so it runs once when the composable enters composition and the target stays
    // at the first count passed in.
    LaunchedEffect(Unit) {
        amountOfArticlesReadByUserAnimated = amountOfArticlesReadByUser
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(NrkTheme.colors.background)
            .padding(NrkTheme.dimensions.nrkExtraSmall),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.statistics_article_count).uppercase(),
            style = NrkTheme.typography.label,
        )
        Text(
            text = buildAnnotatedString {
                // Only the font size is overridden, so the number keeps the rest of the title2
                // style; the newline inside the span puts the number on its own line.
                withStyle(SpanStyle(fontSize = NrkTheme.typography.extraLargeTitle.fontSize)) {
                    append(animatedAmount.toString())
                    append('\n')
                }
                append(stringResource(id = R.string.statistics_read))
            },
            textAlign = TextAlign.Center,
            style = NrkTheme.typography.title2,
        )
    }
}

@Preview
@Composable
private fun StatisticsArticlesComposePreview() {
    NrkTheme {
        // Wraps the block in NrkTheme, whose colors, dimensions and typography the composable
        // reads.
        StatisticsArticlesCompose(amountOfArticlesReadByUser = 1234)
    }
}
