package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.util.pdExploreGameSectionModels

/**
 * Uses pdExploreGameSectionModels as game items; category and URL clicks both do nothing.
 */
@Composable
private fun ExploreHorizontalScrollSectionPreview() {
    ExploreHorizontalScrollSection(
        onCategoryClick = {},
        onUrlClick = {},
        games = pdExploreGameSectionModels
    )
}
