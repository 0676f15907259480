/*
 * Renders ExploreScreen once with fixed sample values instead of live view-model state: a search
 * for "And" that is still loading yet already holds a successful result, an explore state of
 * Loading, no screen models, and no-op callbacks. Nothing here keeps state across recompositions,
 * so each recomposition rebuilds the same inputs.
 */
package no.renrolor.mobil.app.view.explore

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalFocusManager
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import no.renrolor.mobil.app.view.util.searchItem
import no.renrolor.mobil.app.view.util.searchItemNoDescriptionNoImage
import no.renrolor.mobil.app.view.util.searchItemRadio
import no.renrolor.mobil.app.view.util.searchItemTv
import no.renrolor.mobil.app.view.util.searchItemTv2
import no.renrolor.mobil.app.view.util.searchItemTv3
import no.renrolor.mobil.app.view.viewmodel.ExploreResult
import no.renrolor.mobil.app.view.viewmodel.SearchResult

@Suppress("ktlint:standard:function-naming")
@Composable
fun ExploreScreenLambda4() {
    val items1 = persistentListOf(searchItem, searchItemNoDescriptionNoImage)
    val items2 = persistentListOf(searchItemTv, searchItemTv2, searchItemTv3)
    val items3 = persistentListOf(searchItemRadio)
    // Only the first list, with its two entries, is wrapped as the success result passed below.
    val searchResult = SearchResult.Success(items1)
    val exploreState = ExploreResult.Loading
    val focusManager = LocalFocusManager.current
    // Created with default settings (no replay) and never emitted to here, so a collector in
    // ExploreScreen receives no error values.
    val errorState: SharedFlow<Int> = MutableSharedFlow()
    ExploreScreen(
        searchQuery = "And",
        onQueryChanged = {},
        isLoading = true,
        showError = {},
        searchResult = searchResult,
        onItemVisible = {},
        onSearchItemClick = {},
        onCaptionAvailableChange = {},
        focusManager = focusManager,
        exploreState = exploreState,
        exploreScreenModels = null,
        isExploreLoading = false,
        onErrorChanged = {},
        errorState = errorState,
        appAvailable = false,
        onRefresh = {},
        clearSearchUiState = {},
        onEditorAction = {},
        clearSearch = {},
        islistReady = {},
        onNavigateToBack = { _, _, _, _ -> },
        onClearQuery = {},
        onDismiss = {}
    )
}
