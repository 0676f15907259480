/*
 * Renders ExploreView once with fixed sample content: four regional screen models with the
 * Nordland one preselected, plus sample accountability, article and category data. The list is
 * reported as not ready and every callback ignores its input, so taps and refreshes have no
 * effect.
 */
package no.renrolor.mobil.app.view.explore

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalFocusManager
import kotlinx.collections.immutable.persistentListOf
import no.renrolor.mobil.app.view.util.pdAccountability
import no.renrolor.mobil.app.view.util.pdAgderScreenModel
import no.renrolor.mobil.app.view.util.pdArticleExploreList
import no.renrolor.mobil.app.view.util.pdCategoriesExplore
import no.renrolor.mobil.app.view.util.pdMoreOgRomsdalScreenModel
import no.renrolor.mobil.app.view.util.pdNordlandScreenModel
import no.renrolor.mobil.app.view.util.pdOsloScreenModel

@Suppress("ktlint:standard:function-naming")
@Composable
fun ExploreViewLambda1() {
    // Read from the composition local, which is why this function must itself be composable.
    val focusManager = LocalFocusManager.current
    // The selected model passed below, pdNordlandScreenModel, is the last entry of this list.
    val viewModelList = persistentListOf(
        pdAgderScreenModel,
        pdMoreOgRomsdalScreenModel,
        pdOsloScreenModel,
        pdNordlandScreenModel
    )

    ExploreView(
        focusManager = focusManager,
        accountability = pdAccountability,
        articleExploreList = pdArticleExploreList,
        exploreScreenModels = viewModelList,
        categoriesExplore = pdCategoriesExplore,
        selectedExploreScreenModel = pdNordlandScreenModel,
        isListReady = false,
        onItemVisible = {},
        onTabClicked = {},
        onArticleClicked = {},
        onAccountabilityClicked = {},
        onSearchClicked = {},
        onDownloadAppClicked = {},
        onRefresh = {},
        onBackClicked = {}
    )
}
