package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.util.pdCategoriesExplore

/**
 * Feeds pdCategoriesExplore to ExpandableItem; empty lambdas make category clicks and back
 * navigation do nothing.
 */
@Composable
private fun ExpandableItemPreview() {
    ExpandableItem(
        category = "Nyheter",
        categories = pdCategoriesExplore,
        onCategoryClicked = {},
        onNavigateBack = {},
    )
}
