/*
 * Renders the explore tab as a stateless screen that shows either the explore content or the
 * search page, depending on showSearchResultPage. All screen state comes from the caller, and
 * every change goes back out through the callbacks. Locally, one snackbar host, one coroutine
 * scope and one bottom sheet state are held. These are shared by the Scaffold, the subscription
 * snackbar collector, the district settings sheet and the back handler. Two previews render the
 * loading state and an active search with one hit.
 */
package no.renrolor.mobil.app.view.explore

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.custom.uistate.EmptySearchResultView
import no.renrolor.mobil.app.view.custom.uistate.ErrorView
import no.renrolor.mobil.app.view.custom.uistate.LoadingView
import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel
import no.renrolor.mobil.app.view.screenmodels.SearchItemScreenModel
import no.renrolor.mobil.app.view.search.SearchBar
import no.renrolor.mobil.app.view.search.SearchView
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviews
import no.renrolor.mobil.app.view.util.SnackbarUtil
import no.renrolor.mobil.app.view.viewmodel.ExploreResult
import no.renrolor.mobil.app.view.viewmodel.SearchResult
import no.renrolor.mobil.designtokens.NewNrkColors

/**
 * Switches the search page on or off only through onShowSearchResultPageChange, so the caller has
 * to pass the new flag back in before the bars and content swap. Because nothing is remembered
 * here apart from UI plumbing, leaving and re-entering composition loses nothing the caller still
 * holds.
 */
@Suppress("CyclomaticComplexMethod", "LongParameterList", "LongMethod")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExploreScreen(
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    showSearchResultPage: Boolean,
    onShowSearchResultPageChange: (Boolean) -> Unit,
    searchResult: SearchResult,
    onUrlClick: (String) -> Unit,
    logShowMoreClick: (String) -> Unit,
    onRetryClickSearchResults: () -> Unit,
    focusManager: FocusManager,
    exploreResult: ExploreResult,
    myDistrict: CategoryExploreScreenModel?,
    showOnboardingPopup: Boolean,
    onHideOnboardingPopupClick: () -> Unit,
    showSubscribedOrUnsubscribedSnackbar: SharedFlow<Boolean>,
    hasUnreadNotifications: Boolean,
    onNavigateToNotificationCenterClick: () -> Unit,
    onEditMyDistrictClick: () -> Unit,
    onShowAllDistrictsClick: () -> Unit,
    onRetryClickCategories: () -> Unit,
    onCategoryClick: (CategoryExploreScreenModel) -> Unit,
    onSubscribeClick: (id: String?, name: String, isSubscribe: Boolean, onToggleFollow: () -> Unit) -> Unit,
    onRadioClick: () -> Unit,
    onTVClick: () -> Unit,
) {
    // Kept so the coroutines below can look up strings, because stringResource is composable and
    // cannot be called from inside a launched block.
    val context = LocalContext.current
    // The single host for the screen's snackbars. showSnackbar calls on one SnackbarHostState
    // queue, so two quick messages appear one after the other instead of overlapping.
    val snackBarHostState = remember { SnackbarHostState() }
    // Jobs launched here are cancelled when ExploreScreen leaves composition, which also cancels
    // any pending snackbar or sheet animation.
    val coroutineScope = rememberCoroutineScope()
    // The sheet starts hidden. The check refuses any change whose target is Expanded, while
    // targets Hidden and HalfExpanded pass.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.Expanded }
    )

    // Passed down to DistrictSettingsView as a plain callback. It launches its own coroutine
    // because the snackbar call suspends.
    val showNotificationsDisabledSnackbar: () -> Unit = {
        coroutineScope.launch { SnackbarUtil.showNotificationsDisabled(snackBarHostState, context) }
    }

    // Keyed on Unit, so the collector starts once when the screen enters composition. It keeps the
    // flow instance seen at that point even if a later recomposition passes a different one.
    LaunchedEffect(Unit) {
        // collectLatest would cancel a slow block when the next value arrives. The block only
        // launches a child job and returns at once, so each value still produces its own snackbar.
        // For example, true then false shows "activated" and then "deactivated" in turn.
        showSubscribedOrUnsubscribedSnackbar.collectLatest { isSubscribe ->
            coroutineScope.launch {
                // Suspends until the snackbar is dismissed or times out. That is why it runs in
                // its own job and not inside the collector.
                snackBarHostState.showSnackbar(
                    context.getString(if (isSubscribe) R.string.notifications_activated else R.string.notifications_deactivated)
                )
            }
        }
    }

    Scaffold(
        topBar = {
            if (!showSearchResultPage) {
                // The search icon only reports the request upward. The search page appears once
                // the caller feeds showSearchResultPage = true back in.
                NrkTopBarView(
                    title = stringResource(R.string.explore),
                    backgroundColor = NewNrkColors.colorNoBackground50960,
                    elevation = 0.dp
                ) {
                    IconButton(
                        onClick = { onShowSearchResultPageChange(true) },
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(end = 5.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = stringResource(R.string.search),
                            tint = NrkTheme.colors.primaryStrong
                        )
                    }
                }
            } else {
                // The query is cleared before the page is hidden, so the next time search opens it
                // starts empty. Focus is cleared so the text field does not keep the cursor after
                // the bar is gone.
                fun onCloseSearch() {
                    onSearchQueryChange("")
                    onShowSearchResultPageChange(false)
                    focusManager.clearFocus()
                }

                // The search-mode bar has no actions, only a back button that runs onCloseSearch.
                NrkTopBarView(
                    title = stringResource(R.string.search),
                    backgroundColor = NewNrkColors.colorNoBackground50960,
                    elevation = 0.dp,
                    onBackClick = ::onCloseSearch,
                )
            }
        },
        snackbarHost = { SnackbarHost(snackBarHostState) { data -> Snackbar(snackbarData = data) } }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            color = NrkTheme.colors.bodyBackground,
        ) {
            // The body stacks the search bar above the search results, or shows the explore
            // content alone, never both.
            Column {
                if (showSearchResultPage) {
                    // showSearchResultPage is true because the bar only exists while the results page is
                    // shown. Opening search puts the cursor straight into the field.
                    SearchBar(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = NrkTheme.dimensions.explorePaddingHorizontal,
                                vertical = NrkTheme.dimensions.searchBarPaddingTop
                            ),
                        searchQuery = searchQuery,
                        onSearchQueryChange = onSearchQueryChange,
                        showSearchResultPage = true,
                        onChangeShowSearchPage = onShowSearchResultPageChange,
                        focusManager = focusManager
                    )
                    // Each SearchResult case gets its own view, with Initial rendering nothing
                    // under the bar. The ErrorView here uses 65.dp of top padding, against 150.dp
                    // in the explore branch, where no search bar sits above it.
                    when (searchResult) {
                        is SearchResult.Initial -> {
                        } // Vis ingenting
                        is SearchResult.Empty -> EmptySearchResultView(query = searchQuery)
                        is SearchResult.Failure -> ErrorView(
                            onRetry = onRetryClickSearchResults,
                            messageRes = R.string.error_something_went_wrong_search,
                            topPadding = 65.dp
                        )

                        is SearchResult.Success ->
                            SearchView(
                                searchHits = searchResult.totalHits,
                                searchItemsNrkno = searchResult.searchItemsNrkno,
                                searchItemsRadio = searchResult.searchItemsRadio,
                                searchItemsTv = searchResult.searchItemsTv,
                                logShowMoreClick = logShowMoreClick,
                                onSearchResultClick = onUrlClick
                            )
                    }
                } else {
                    // Only Success draws ExploreView. Loading and Failure fill the body with a
                    // spinner or a retry view wired to onRetryClickCategories.
                    when (exploreResult) {
                        is ExploreResult.Loading -> LoadingView()
                        is ExploreResult.Failure -> ErrorView(
                            messageRes = R.string.error_something_went_wrong_category,
                            onRetry = onRetryClickCategories,
                            topPadding = 150.dp
                        )

                        is ExploreResult.Success -> {
                            // This only animates the sheet open. Its content is composed further
                            // down, and only when myDistrict is non-null.
                            val openDistrictSettings: () -> Unit = {
                                coroutineScope.launch {
                                    // show() suspends for the whole animation, so it runs in the
                                    // screen scope rather than blocking the click handler.
                                    sheetState.show()
                                }
                            }
                            // The arguments are passed by position, so their order must match
                            // ExploreView's parameter list exactly. Swapping two lambdas of the
                            // same type would still compile but wire the wrong actions.
                            ExploreView(
                                focusManager,
                                exploreResult.accountability,
                                exploreResult.articles,
                                exploreResult.districts,
                                exploreResult.categories,
                                myDistrict,
                                hasUnreadNotifications,
                                onNavigateToNotificationCenterClick,
                                onCategoryClick,
                                onShowAllDistrictsClick,
                                openDistrictSettings,
                                onEditMyDistrictClick,
                                onUrlClick,
                                onRadioClick,
                                onTVClick
                            )
                        }
                    }
                }
            }
        }
    }
    // Composed after the Scaffold whenever the flag is set. It goes away only when the caller
    // turns showOnboardingPopup off in response to onHideOnboardingPopupClick.
    if (showOnboardingPopup) {
        ExploreOnboardingPopupView(onHideOnboardingPopupClick = onHideOnboardingPopupClick)
    }
    // Without myDistrict the district sheet is never composed. openDistrictSettings then has no sheet
    // content to show.
    myDistrict?.let {
        // Receives the same sheetState and coroutineScope used by openDistrictSettings and the
        // back handler, so opening, closing and back presses all act on this one sheet.
        DistrictSettingsView(
            sheetState = sheetState,
            district = it,
            coroutineScope = coroutineScope,
            onDistrictClick = onCategoryClick,
            onSubscribeClick = onSubscribeClick,
            onEditMyDistrictClick = onEditMyDistrictClick,
            showNotificationsDisabledSnackbar = showNotificationsDisabledSnackbar
        )
    }
    // Enabled only while the sheet is visible. While enabled, a system back press hides the sheet
    // instead of reaching outer handlers. Once the sheet is hidden, back presses pass on as usual.
    BackHandler(sheetState.isVisible) {
        coroutineScope.launch {
            sheetState.hide()
        }
    }
}

/**
 * Shows the explore branch in its Loading state. With myDistrict null, no district sheet is
 * composed, and the collector waits on an empty flow.
 */
@ThemePreviews
@Composable
private fun ExploreScreenPreview() {
    NrkTheme {
        ExploreScreen(
            searchQuery = "",
            onSearchQueryChange = {},
            showSearchResultPage = false,
            onShowSearchResultPageChange = {},
            searchResult = SearchResult.Initial,
            onUrlClick = {},
            logShowMoreClick = {},
            onRetryClickSearchResults = {},
            focusManager = LocalFocusManager.current,
            exploreResult = ExploreResult.Loading,
            myDistrict = null,
            showOnboardingPopup = false,
            onHideOnboardingPopupClick = {},
            showSubscribedOrUnsubscribedSnackbar = MutableSharedFlow(),
            hasUnreadNotifications = false,
            onNavigateToNotificationCenterClick = {},
            onEditMyDistrictClick = {},
            onShowAllDistrictsClick = {},
            onRetryClickCategories = {},
            onCategoryClick = {},
            onSubscribeClick = { _, _, _, _ -> },
            onRadioClick = {},
            onTVClick = {},
        )
    }
}

/**
 * Forces the search branch with a Success result, so the exploreResult value here is never drawn.
 * totalHits is passed straight to SearchView alongside the three item lists.
 */
@ThemePreviews
@Composable
private fun ExploreScreenActiveSearchPreview() {
    NrkTheme {
        ExploreScreen(
            searchQuery = "Klima",
            onSearchQueryChange = {},
            showSearchResultPage = true,
            onShowSearchResultPageChange = {},
            searchResult = SearchResult.Success(
                totalHits = 3,
                searchItemsNrkno = listOf(
                    SearchItemScreenModel(
                        description = "<p>Dette er en</p>",
                        title = "Enorm skrekk-oppleving",
                        url = "www",
                        imagesByWidth = mapOf(256 to "www"),
                    )
                ),
                searchItemsRadio = listOf(),
                searchItemsTv = listOf()
            ),
            onUrlClick = {},
            logShowMoreClick = {},
            onRetryClickSearchResults = {},
            focusManager = LocalFocusManager.current,
            exploreResult = ExploreResult.Loading,
            myDistrict = null,
            showOnboardingPopup = false,
            onHideOnboardingPopupClick = {},
            showSubscribedOrUnsubscribedSnackbar = MutableSharedFlow(),
            hasUnreadNotifications = false,
            onNavigateToNotificationCenterClick = {},
            onEditMyDistrictClick = {},
            onShowAllDistrictsClick = {},
            onRetryClickCategories = {},
            onCategoryClick = {},
            onSubscribeClick = { _, _, _, _ -> },
            onRadioClick = {},
            onTVClick = {},
        )
    }
}
