/*
 * Renders a statistics screen: a Scaffold with a titled top bar and back action, whose body
 * switches on a StatisticsResult to show an error view with retry, a loading view, or the
 * statistics content. On success, StatisticsView builds a scrolling column with a blue header,
 * then passes the screen model's article count and mostReadCategoriesByUser to two child
 * composables. Loading and retrying belong to the caller; this code only reads the result and
 * forwards the two callbacks.
 */
package no.renrolor.mobil.app.view.settings.statistics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import kotlinx.collections.immutable.toPersistentList
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.custom.uistate.ErrorView
import no.renrolor.mobil.app.view.custom.uistate.LoadingView
import no.renrolor.mobil.app.view.screenmodels.StatisticsScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkCoreBlue500
import no.renrolor.mobil.app.view.viewmodel.StatisticsResult

/**
 * The modifier goes to the Surface inside the Scaffold, not to the Scaffold, so it sizes only the
 * body below the top bar, after innerPadding keeps content clear of that bar.
 */
@Composable
fun StatisticsScreen(statisticsResult: StatisticsResult, onBackClick: () -> Unit, onRetryClick: () -> Unit, modifier: Modifier = Modifier) {
    Scaffold(
        topBar = {
            NrkTopBarView(
                title = stringResource(R.string.menu_item_statistics),
                onBackClick = onBackClick
            )
        }
    ) { innerPadding ->
        Surface(modifier = modifier
            .fillMaxSize()
            .padding(innerPadding), color = NrkTheme.colors.bodyBackground) {
            // Failure and Loading are matched as single instances, while Success is matched by
            // type so its statisticsScreenModel can be read after the smart cast.
            when (statisticsResult) {
                // The retry callback is passed through unchanged; the view only changes once the
                // caller supplies a new result.
                StatisticsResult.Failure -> ErrorView(messageRes = R.string.error_something_went_wrong_statistics, onRetry = onRetryClick)
                StatisticsResult.Loading -> LoadingView()
                is StatisticsResult.Success -> StatisticsView(statisticsScreenModel = statisticsResult.statisticsScreenModel)
            }
        }
    }
}

@Composable
fun StatisticsView(statisticsScreenModel: StatisticsScreenModel) {
    // Header and both sections share one vertical scroll, are spaced by nrkExtraSmall and are
    // start-aligned.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Absolute.spacedBy(NrkTheme.dimensions.nrkExtraSmall),
        horizontalAlignment = Alignment.Start
    ) {
            // This full-width header block sits on nrkCoreBlue500 and centres its text.
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(nrkCoreBlue500)
                    .padding(vertical = NrkTheme.dimensions.nrkSmall),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = buildAnnotatedString {
                        // Only the title span gets title1's size, weight and letter spacing. The
                        // cast to Appendable picks the append overload that returns the builder,
                        // so the newline can be chained after the title.
                        withStyle(
                            style = SpanStyle(
                                fontSize = NrkTheme.typography.title1.fontSize,
                                fontWeight = NrkTheme.typography.title1.fontWeight,
                                letterSpacing = NrkTheme.typography.title1.letterSpacing
                            )
                        ) {
                            (this as Appendable).append(stringResource(R.string.statistics_title)).append('\n')
                        }
                        // This part lies outside withStyle, so it keeps the Text's callout style
                        // and white colour, and the earlier newline puts it on its own line.
                        append(stringResource(R.string.statistics_last7days))
                    },
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = NrkTheme.typography.callout
                )
            }

        StatisticsArticlesCompose(amountOfArticlesReadByUser = statisticsScreenModel.amountOfArticlesReadByUser)
        // Converting to a persistent list gives the child an immutable collection, which Compose
        // can treat as stable when it decides whether to skip recomposition.
        StatisticsCategoriesCompose(barModels = statisticsScreenModel.mostReadCategoriesByUser.toPersistentList())
    }
}

/**
 * Shows the screen in its Failure state inside NrkTheme, with no-op callbacks.
 */
@Composable
private fun StatisticsScreenPreview() {
    NrkTheme {
        StatisticsScreen(statisticsResult = StatisticsResult.Failure, onBackClick = {}, onRetryClick = {})
    }
}
