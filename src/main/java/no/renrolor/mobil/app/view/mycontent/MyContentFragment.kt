/*
 * Shows the user's own content as a Compose screen inside a fragment, with a view model supplying
 * both the screen state and one-shot events. The state flow drives MyContentScreen, and two
 * effects collect the event flows to navigate to editing or show an error toast. Callbacks from
 * the screen go back to the view model (retry, read later) or to NavigationUtil and the navigation
 * graph for links, sharing and category pages.
 */
package no.renrolor.mobil.app.view.mycontent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlinx.coroutines.flow.collectLatest
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.screenmodels.MyContentCategoryScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.MyContentViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyContentFragment : BaseFragment() {

    private val multiLogger: MultiLogger by inject()

    private val myContentViewModel: MyContentViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, so the view is logged again when the fragment returns from
        // the back stack.
        multiLogger.logView("my-content")
        return ComposeView(requireContext()).apply {
            // Disposes the composition with the fragment's view lifecycle rather than on window
            // detach, so collectors stop when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                val myContentResult by myContentViewModel.myContentResult.collectAsState()

                LaunchedEffect(Unit) {
                    // Navigation requested by the view model passes true, while the user's edit
                    // button passes false.
                    myContentViewModel.shouldNavigateToEditMyContent.collectLatest {
                        navigateToEditMyContent(true)
                    }
                }

                NrkTheme {
                    // Sharing is skipped when permanentLink is null, and the plug callback's
                    // fourth argument is ignored.
                    MyContentScreen(
                        myContentResult = myContentResult,
                        onRetryClick = myContentViewModel::onRetryClick,
                        onEditMyContentClick = { navigateToEditMyContent(false) },
                        onCategoryClick = ::onCategoryClick,
                        onPlugClick = { id, url, deeplinkUrl, _ ->
                            with(NavigationUtil) { requireContext().onPlugClick(id, url, deeplinkUrl) }
                        },
                        onShareClick = { title, permanentLink ->
                            permanentLink?.let { NavigationUtil.shareContent(title, it, requireContext()) }
                        },
                        onReadLaterClick = myContentViewModel::onReadLaterClick,
                    )
                }

                LaunchedEffect(Unit) {
                    myContentViewModel.showErrorSnackbar.collectLatest {
                        // Each emission shows a toast through BaseFragment.
                        showErrorToast()
                    }
                }
            }
        }
    }

    private fun onCategoryClick(category: MyContentCategoryScreenModel) {
        // A category with a webViewUrl opens that URL and never reaches the navigation graph;
        // otherwise its id and title go to the category destination.
        if (category.webViewUrl != null) {
            NavigationUtil.launchUrl(category.webViewUrl, requireContext())
            return
        }

        MyContentFragmentDirections.toCategory(
            category.id,
            category.title,
        ).also { getNavController().navigate(it) }
    }

    private fun navigateToEditMyContent(firstTime: Boolean) {
        MyContentFragmentDirections.toEditMyContent(firstTime)
            .also { getNavController().navigate(it) }
    }
}
