/*
 * Shows the list of districts as a Compose screen hosted in a fragment, and logs a view event each
 * time the view is created. The view model's districtResult flow is collected as Compose state, so
 * the screen recomposes whenever a new result arrives. Both click callbacks lead back into the
 * fragment: a district opens its web URL if it has one, otherwise it navigates to the category
 * screen with the district's id and title.
 */
package no.renrolor.mobil.app.view.explore.district

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.screenmodels.DistrictScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.DistrictViewModel

class DistrictFragment : BaseFragment() {
    private val multiLogger: MultiLogger by inject()
    private val districtViewModel: DistrictViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        multiLogger.logView("all-districts")
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle owner, so it is
            // released when the fragment's view is destroyed rather than on every detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val districtsResult by districtViewModel.districtResult
                    .collectAsState()
                NrkTheme {
                    DistrictContent(
                        districtsResult,
                        ::onDistrictClick,
                        ::onUrlClick
                    )
                }
            }
        }
    }

    // Districts with their own web page open it; the rest go to the category screen
    private fun onDistrictClick(district: DistrictScreenModel) {
        district.webViewUrl?.let { urlString ->
            NavigationUtil.launchUrl(urlString, requireContext())
            // This non-local return is what stops a district with a URL from also navigating to
            // the category screen.
            return
        }

        getNavController().navigate(
            DistrictFragmentDirections.actionDistrictFragmentToCategoryFragment(
                district.id,
                district.title
            )
        )
    }

    private fun onUrlClick(url: String) {
        NavigationUtil.launchUrl(url, requireContext())
    }
}
