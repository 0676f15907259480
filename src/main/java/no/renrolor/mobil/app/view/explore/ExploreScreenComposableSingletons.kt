/*
 * Holds three stored composable lambdas for the explore screen: a search icon, a snackbar renderer
 * and a full ExploreScreen call filled with fixed sample data. Each lambda is a val on an object,
 * so one instance is created and then shared by every reference to it.
 */
package no.renrolor.mobil.app.view.explore

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.flow.MutableSharedFlow
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.NrkSnackbar
import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.pdAccountability
import no.renrolor.mobil.app.view.util.pdArticleExploreList
import no.renrolor.mobil.app.view.util.pdCategoriesExplore
import no.renrolor.mobil.app.view.viewmodel.ExploreResult
import no.renrolor.mobil.app.view.viewmodel.SearchResult

object ExploreScreenComposableSingletons {
    internal val lambda1: @Composable () -> Unit =
        @Composable {
            // A Color.Unspecified tint draws the drawable in its own colors instead of recoloring
            // it, and the string resource gives accessibility services a label for the icon.
            Icon(
                painter = painterResource(R.drawable.nrk_search_icon),
                contentDescription = stringResource(R.string.search),
                modifier = Modifier.size(NrkTheme.dimensions.searchIconSize),
                tint = Color.Unspecified,
            )
        }
    /**
     * Takes the incoming SnackbarData and passes it unchanged to NrkSnackbar, which draws it.
     */
    internal val lambda2: @Composable (SnackbarData) -> Unit =
        @Composable { data ->
            NrkSnackbar(data)
        }
    /**
     * The arguments are positional, so their order must match ExploreScreen's parameter list. The
     * search state is SearchResult.Failure, while the explore state is a Success built from pd
     * sample data, with popularLists and genericLists both set to pdCategoriesExplore. A new,
     * empty MutableSharedFlow is built each time this lambda runs, and nothing here emits into it.
     */
    internal val lambda3: @Composable () -> Unit =
        @Composable {
            // Preview with no-op callbacks and sample explore data
            ExploreScreen(
                "",
                {},
                false,
                {},
                SearchResult.Failure,
                {},
                {},
                {},
                LocalFocusManager.current,
                ExploreResult.Success(
                    accountabilityGroup = pdAccountability,
                    exploreArticles = pdArticleExploreList,
                    popularLists = pdCategoriesExplore,
                    genericLists = pdCategoriesExplore,
                ),
                null,
                false,
                {},
                MutableSharedFlow(),
                false,
                {},
                {},
                {},
                {},
                { _: CategoryExploreScreenModel -> },
                { _, _, _, _ -> },
                {},
                {},
            )
        }
}
