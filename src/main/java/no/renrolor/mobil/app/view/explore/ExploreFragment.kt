/*
 * Hosts the explore screen as a ComposeView whose content is built from the state of two view
 * models, ExploreViewModel and SearchViewModel. Their state flows are collected as Compose state
 * and passed, together with the fragment itself, to exploreContent inside NrkTheme. User actions
 * come back through the fragment's internal click methods, which the handler classes in this
 * package forward to. Those methods open a URL, navigate through generated directions, or hand
 * work to a view model. Pausing the fragment cancels any running search job.
 */
package no.renrolor.mobil.app.view.explore

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.ExploreViewModel
import no.renrolor.mobil.app.view.viewmodel.SearchViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExploreFragment : BaseFragment() {
    private val multiLogger: MultiLogger by inject()
    /**
     * Both view models are scoped to this fragment by Koin's viewModel delegate, so they survive
     * configuration changes but not removal of the fragment.
     */
    internal val exploreViewModel: ExploreViewModel by viewModel()
    internal val searchViewModel: SearchViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than the
            // fragment's own, so a fragment kept on the back stack does not hold a stale
            // composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each collectAsState turns a flow into Compose state, so a new emission
                // recomposes only the code that reads that value.
                val searchResult by searchViewModel.searchResult.collectAsState()
                val searchQuery by searchViewModel.searchQuery.collectAsState()
                val showSearchResultPage by searchViewModel.showSearchResultPage.collectAsState()
                val exploreResult by exploreViewModel.exploreResult.collectAsState()
                val showOnboardingPopup by exploreViewModel.showOnboardingPopup.collectAsState()
                val hasUnreadNotifications by exploreViewModel.hasUnreadNotifications.collectAsState()
                val subscribeUserToSport by exploreViewModel.subscribeUserToSport.collectAsState()

                // Keyed on the value, so the effect is cancelled and restarted whenever
                // subscribeUserToSport changes, and does not re-run on recompositions with the
                // same value.
                LaunchedEffect(subscribeUserToSport) {
                    subscribeUserToSportEffect(this@ExploreFragment, subscribeUserToSport)
                }

                NrkTheme {
                    exploreContent(
                        this@ExploreFragment,
                        searchQuery,
                        showSearchResultPageState = showSearchResultPage,
                        searchResult,
                        exploreResultState = exploreResult,
                        showOnboardingPopup,
                        hasUnreadNotifications,
                    )
                }
            }
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Records a screen view under the "explore" name each time a view is created, including
        // after returning from the back stack.
        multiLogger.logView("explore")
    }

    override fun onPause() {
        super.onPause()
        // Stops an in-flight search while the screen is not in the foreground.
        searchViewModel.cancelSearchJob()
    }

    internal fun onUrlClick(url: String) {
        NavigationUtil.launchUrl(url, requireContext())
    }

    internal fun onCategoryClick(category: CategoryExploreScreenModel) {
        // A category with a webViewUrl opens that URL externally instead of the in-app category
        // screen. Otherwise, its id and title become the navigation arguments.
        if (category.webViewUrl != null) {
            NavigationUtil.launchUrl(category.webViewUrl, requireContext())
        } else {
            val action = ExploreFragmentDirections.toCategory(category.id, category.title)
            getNavController().navigate(action)
        }
    }

    internal fun onEditMyDistrictClick(activity: Activity) {
        // The event is logged before the view model is asked to edit the news region with the
        // given activity.
        multiLogger.logEvent("explore", "choose-district-clicked")
        exploreViewModel.editNewsRegion(activity)
    }

    internal fun onShowAllDistrictsClick() {
        val action = ExploreFragmentDirections.toDistrict()
        getNavController().navigate(action)
    }

    internal fun onNavigateToNotificationCenterClick() {
        val action = ExploreFragmentDirections.toNotificationCenterFragment()
        getNavController().navigate(action)
    }
}
