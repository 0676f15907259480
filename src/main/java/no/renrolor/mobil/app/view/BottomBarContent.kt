/*
 * Builds the tab list for the bottom navigation bar on each composition and hands it to
 * BottomNavBar as an immutable list; every tab's click goes through one shared handler that first
 * updates MainViewModel and then asks the activity to navigate.
 */
package no.renrolor.mobil.app.view

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.toImmutableList
import no.renrolor.mobil.app.login.UserStatus
import no.renrolor.mobil.app.view.bottomnavbar.BottomNavBar
import no.renrolor.mobil.app.view.bottomnavbar.TabType
import no.renrolor.mobil.app.view.bottomnavbar.categories
import no.renrolor.mobil.app.view.bottomnavbar.featureTab
import no.renrolor.mobil.app.view.bottomnavbar.frontpage
import no.renrolor.mobil.app.view.bottomnavbar.user
import no.renrolor.mobil.app.view.viewmodel.MainViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The bottom tabs of [MainActivity]: Frontpage, Explore and User, with the feature tab put in at
 * [position] when Remote Config turns it on. A click selects the tab and navigates to its route.
 */
@Composable
fun BottomBarContent(
    activity: MainActivity,
    isVisible: Any?,
    position: Int,
    label: String,
    iconUrlActive: String,
    iconUrlInactive: String,
    hasUnreadNotifications: Boolean,
    userStatus: UserStatus,
    selectedTab: TabType,
) {
    // Scoped to the activity's view model store, so each call with this owner gets the same
    // instance.
    val mainViewModel: MainViewModel = koinViewModel(viewModelStoreOwner = activity)
    val onTabClick = { tab: TabType, route: String ->
        mainViewModel.setSelectedTab(tab)
        activity.navigateToTab(route)
    }
    val tabs = mutableListOf(
        frontpage { onTabClick(TabType.Frontpage, "frontpage") },
        categories(hasUnreadNotifications) { onTabClick(TabType.Categories, "categories") },
        user(userStatus) { onTabClick(TabType.User, "user") },
    )
    // isVisible is untyped: only a Boolean true shows the feature tab; null, false or any other
    // value hides it.
    if (isVisible == true) {
        // The position is clamped into 0..3 around the three fixed tabs, so 5 appends the tab last
        // and -1 puts it first.
        tabs.add(
            position.coerceIn(0, tabs.size),
            featureTab(label, iconUrlActive, iconUrlInactive) { onTabClick(TabType.FeatureTab, "featureTab") },
        )
    }
    BottomNavBar(tabs = tabs.toImmutableList(), selectedTab = selectedTab)
}
