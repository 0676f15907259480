package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.util.pdExploreGameSectionModels

/**
 * Uses pdExploreGameSectionModels as game items; game and banner clicks both do nothing.
 */
@Composable
private fun ExploreHorizontalScrollSectionPreview() {
    ExploreHorizontalScrollSection(
        onGameItemClicked = {},
        onBannerClicked = {},
        gameItems = pdExploreGameSectionModels
    )
}
