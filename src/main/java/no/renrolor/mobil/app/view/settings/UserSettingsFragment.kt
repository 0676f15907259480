/*
 * Hosts the settings screen in a ComposeView. It collects the user status and dark mode setting
 * from UserSettingsViewModel as state. It turns each click into a view model call, a navigation
 * action, an email or an activity start. isLoggedIn is derived on every recomposition from whether
 * the status is UserLoggedIn, and both the screen and the login click use that value.
 */
package no.renrolor.mobil.app.view.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavDirections
import no.renrolor.mobil.app.activity.TipsViewActivity
import no.renrolor.mobil.app.constants.UrlConstants
import no.renrolor.mobil.app.login.UserLoggedIn
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.UserSettingsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The User tab (nav destination userSettingsFragment): log in and out, edit user, dark mode, and
 * the screens below it through UserSettingsFragmentDirections.
 */
class UserSettingsFragment : BaseFragment() {

    /**
     * Supplied by Koin and kept in this fragment's ViewModelStore, so it outlives configuration
     * changes of the view.
     */
    private val userSettingsViewModel: UserSettingsViewModel by viewModel()

    /**
     * Builds a new ComposeView each time the fragment's view is created, and inflater and
     * container are not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
            // outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // collectAsState recomposes the screen whenever the status or the dark mode
                // setting changes.
                val userStatus by userSettingsViewModel.userStatusEvent.collectAsState()
                val currentDarkmodeSetting by userSettingsViewModel.currentDarkmodeSetting.collectAsState()
                val isLoggedIn = userStatus is UserLoggedIn

                NrkTheme {
                    SettingsScreen(
                        currentDarkmodeSetting = currentDarkmodeSetting,
                        isLoggedIn = isLoggedIn,
                        onDarkmodeSettingChosen = userSettingsViewModel::updateDarkmodeSetting,
                        // One item serves both: it logs out when logged in, else starts the login.
                        onLoginClick = {
                            if (isLoggedIn) {
                                userSettingsViewModel.logOut()
                            } else {
                                // Login needs the hosting activity rather than a plain context, so
                                // requireActivity is used here.
                                userSettingsViewModel.startLogin(requireActivity())
                            }
                        },
                        onChangeUserInfoClick = { userSettingsViewModel.editUser() },
                        onSubscriptionsClick = { navigate(UserSettingsFragmentDirections.toMySubscriptions()) },
                        onBookmarksClick = { navigate(UserSettingsFragmentDirections.toReadLater()) },
                        onStatisticsClick = { navigate(UserSettingsFragmentDirections.toStatistics()) },
                        onGiveFeedbackClick = { NavigationUtil.sendEmail(requireContext(), UrlConstants.MAILTO_INFO_URL) },
                        onNewsTipsClick = { startActivity(Intent(requireContext(), TipsViewActivity::class.java)) },
                        onAboutAppClick = { navigate(UserSettingsFragmentDirections.toAboutApp()) },
                    )
                }
            }
        }
    }

    /**
     * Shared by the four in-app destinations, which all go through the fragment's nav controller.
     */
    private fun navigate(directions: NavDirections) {
        getNavController().navigate(directions)
    }
}
