package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.util.pdCategoriesExplore

/**
 * Feeds pdCategoriesExplore to ExpandableItem; empty lambdas make category clicks and URL
 * clicks do nothing.
 */
@Composable
private fun ExpandableItemPreview() {
    ExpandableItem(
        title = "Nyheter",
        categories = pdCategoriesExplore,
        onCategoryClick = {},
        onUrlClick = {},
    )
}
