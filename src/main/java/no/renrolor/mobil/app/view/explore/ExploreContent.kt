package no.renrolor.mobil.app.view.explore

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import kotlinx.coroutines.flow.collectLatest
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.repository.pushsubscriptions.SubscribeToSportRepository
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.ExploreResult
import no.renrolor.mobil.app.view.viewmodel.SearchResult
import org.koin.android.ext.android.get
import no.renrolor.mobil.app.constants.Constants

/**
 * The explore tab's content: wires ExploreScreen to the fragment's two view models and to the
 * fragment's navigation through the handler objects of this package.
 */
@Composable
internal fun exploreContent(
    fragment: ExploreFragment,
    searchQuery: String,
    showSearchResultPageState: Boolean,
    searchResult: SearchResult,
    exploreResultState: ExploreResult,
    showOnboardingPopup: Boolean,
    hasUnreadNotifications: Boolean,
) {
    val context = LocalContext.current
    val exploreViewModel = fragment.exploreViewModel
    val searchViewModel = fragment.searchViewModel

    // Failed subscription changes are reported with a toast, once per emission.
    LaunchedEffect(Unit) {
        exploreViewModel.showErrorSnackbar.collectLatest {
            Toast.makeText(context, context.getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    ExploreScreen(
        searchQuery = searchQuery,
        onSearchQueryChange = remember(searchViewModel) { SearchQueryChangeHandler(searchViewModel) },
        showSearchResultPage = showSearchResultPageState,
        onShowSearchResultPageChange = remember(searchViewModel) { ShowSearchResultPageChangeHandler(searchViewModel) },
        searchResult = searchResult,
        onUrlClick = remember(fragment) { UrlClickHandler(fragment) },
        logShowMoreClick = remember(searchViewModel) { ShowMoreClickHandler(searchViewModel) },
        onRetryClickSearchResults = remember(searchViewModel) { SearchRetryHandler(searchViewModel) },
        focusManager = LocalFocusManager.current,
        exploreResult = exploreResultState,
        myDistrict = exploreViewModel.myDistrict,
        showOnboardingPopup = showOnboardingPopup,
        onHideOnboardingPopupClick = remember(exploreViewModel) { OnboardingDismissHandler(exploreViewModel) },
        showSubscribedOrUnsubscribedSnackbar = exploreViewModel.showSubscribedOrUnsubscribedSnackbar,
        hasUnreadNotifications = hasUnreadNotifications,
        onNavigateToNotificationCenterClick = remember(fragment) { NotificationCenterClickHandler(fragment) },
        onEditMyDistrictClick = { fragment.onEditMyDistrictClick(fragment.requireActivity()) },
        onShowAllDistrictsClick = { fragment.onShowAllDistrictsClick() },
        onRetryClickCategories = remember(exploreViewModel) { ExploreRetryHandler(exploreViewModel) },
        onCategoryClick = remember(fragment) { CategoryClickHandler(fragment) },
        onSubscribeClick = { channel, title, isSubscribe, onPermissionNotGranted ->
            // Unsubscribing needs no permission; subscribing asks for it first on Android 13+.
            if (isSubscribe) {
                fragment.checkPushPermission(
                    { exploreViewModel.onSubscribeClick(channel, title, true) },
                    onPermissionNotGranted,
                )
            } else {
                exploreViewModel.onSubscribeClick(channel, title, false)
            }
        },
        onRadioClick = { fragment.onUrlClick(context.getString(R.string.nrk_radio_url)) },
        onTVClick = { fragment.onUrlClick(context.getString(R.string.nrk_tv_url)) },
    )
}

/**
 * Runs when the request to subscribe the user to sport changes. A pending request is cleared first,
 * so it is handled once; then sport is subscribed when push is allowed, or the notification settings
 * are opened when it is not.
 */
internal fun subscribeUserToSportEffect(
    fragment: ExploreFragment,
    subscribeUserToSport: Boolean,
) {
    if (!subscribeUserToSport) return
    fragment.get<SubscribeToSportRepository>().clearSubscribeUserToSport()
    fragment.checkPushPermission(
        { fragment.exploreViewModel.onSubscribeClick(Constants.CATEGORY_SPORT_CHANNEL, "Sport", true) },
        { NavigationUtil.navigateToNotificationSettings(fragment.requireContext()) },
    )
}
