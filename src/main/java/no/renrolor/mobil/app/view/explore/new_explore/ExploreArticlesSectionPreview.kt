package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.util.pdArticleExploreList

/**
 * Renders pdArticleExploreList; the empty onArticleClick lambda means taps on items do nothing.
 */
@Composable
private fun ExploreArticlesSectionPreview() {
    ExploreArticlesSection(
        articles = pdArticleExploreList,
        onArticleClick = {},
    )
}
