/*
 * Shows the about-app screen in a ComposeView. It passes in the installed version name and the
 * current year, both read once when the view is made. It also passes the accountability result and
 * super-user flag, collected from AboutAppViewModel. Clicks go back through the nav controller,
 * open the store page, share text, start MoreAppsActivity or open URLs through NavigationUtil.
 * Super-user activation is handed to the view model.
 */
package no.renrolor.mobil.app.view.settings.aboutapp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import java.util.Calendar
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.activity.MoreAppsActivity
import no.renrolor.mobil.app.constants.UrlConstants
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.AboutAppViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * About the app (nav destination aboutAppFragment, reached from the settings screen).
 */
class AboutAppFragment : BaseFragment() {

    /**
     * Supplied by Koin and kept in this fragment's ViewModelStore.
     */
    private val aboutAppViewModel: AboutAppViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Flags 0 ask for no extra package data. A null versionName becomes an empty string, so
        // the screen always gets text.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        // Read from the device clock in the default time zone when the view is created, not on
        // each recomposition.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return ComposeView(context).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Both flows are read as state, so a new accountability result or a change of
                // super-user status recomposes the screen. thirdPartyLibs is a plain property,
                // read on each composition.
                val accountabilityResult by aboutAppViewModel.accountabilityResult.collectAsState()
                val isSuperUser by aboutAppViewModel.isSuperUser.collectAsState()

                NrkTheme {
                    // For sharing, the first argument is the share title and the second joins the
                    // app's share text and the store URL with one space. Back pops this fragment
                    // off the nav back stack.
                    AboutAppScreen(
                        accountabilityResult = accountabilityResult,
                        versionName = versionName,
                        currentYear = currentYear,
                        thirdPartyLibs = aboutAppViewModel.thirdPartyLibs,
                        isSuperUser = isSuperUser,
                        onBackClick = { getNavController().popBackStack() },
                        onFeedbackInGooglePlayClick = {
                            NavigationUtil.openExternalBrowser(requireContext(), UrlConstants.NRK_NO_GOOGLE_PLAY_URL)
                        },
                        onShareAppClick = {
                            NavigationUtil.shareContent(
                                getString(R.string.share_app),
                                "${getString(R.string.share_app_text)} ${UrlConstants.NRK_NO_GOOGLE_PLAY_URL}",
                                requireContext(),
                            )
                        },
                        onMoreAppsClick = { startActivity(Intent(requireContext(), MoreAppsActivity::class.java)) },
                        onPrivacyStatementClick = {
                            NavigationUtil.launchUrl(UrlConstants.NRK_NO_PRIVACY_STATEMENT_URL, requireContext())
                        },
                        onContactNRKClick = { NavigationUtil.launchUrl(UrlConstants.CONTACT_NRK_URL, requireContext()) },
                        // Third-party library pages and the pasted test URL both open here.
                        onUrlClick = { url -> NavigationUtil.launchUrl(url, requireContext()) },
                        onActivateSuperUser = aboutAppViewModel::onActivateSuperUser,
                    )
                }
            }
        }
    }
}
