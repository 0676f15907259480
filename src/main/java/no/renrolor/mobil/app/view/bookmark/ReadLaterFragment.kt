/*
 * Builds the read-later screen as a Compose view that takes its state from ReadLaterViewModel.
 * List actions go back to the view model, and share and open actions go to NavigationUtil. The
 * list result is collected as Compose state, so each new value recomposes ReadLaterScreen. A
 * separate flow of error events shows a toast for each event. Back pops this fragment's navigation
 * stack.
 */
package no.renrolor.mobil.app.view.bookmark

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
import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.ReadLaterViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The read later list (nav destination readLaterFragment, reached from the settings screen).
 */
class ReadLaterFragment : BaseFragment() {

    private val readLaterViewModel: ReadLaterViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is kept until the view tree's lifecycle is destroyed, so it is
            // disposed together with the fragment's view rather than when the ComposeView is
            // detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val readLaterListResult by readLaterViewModel.readLaterListResult.collectAsState()

                NrkTheme {
                    ReadLaterScreen(
                        readLaterListResult = readLaterListResult,
                        showRemovedReadLaterSnackbar = readLaterViewModel.showRemovedReadLaterSnackbar,
                        onUndoRemoveLaterClick = readLaterViewModel::undoRemoveReadLater,
                        onBackClick = { getNavController().popBackStack() },
                        onPlugClick = ::onPlugClick,
                        onShareClick = { title, url -> NavigationUtil.shareContent(title, url, requireContext()) },
                        onRemoveFromReadLaterClick = readLaterViewModel::removeReadLater,
                        onRetryClick = readLaterViewModel::onRetryClick,
                    )
                }

                // Keyed on Unit, this collector starts once for the composition and is cancelled
                // when the composition leaves. collectLatest drops the handling of an event if a
                // newer one arrives first.
                LaunchedEffect(Unit) {
                    readLaterViewModel.showErrorSnackbar.collectLatest {
                        showErrorToast()
                    }
                }
            }
        }
    }

    /**
     * Opens the saved item through NavigationUtil's Context extension, passing its id, url and
     * useIntenturl flag.
     */
    private fun onPlugClick(readLaterModel: ReadLaterModel) {
        with(NavigationUtil) {
            requireContext().onPlugClick(readLaterModel.id, readLaterModel.url, readLaterModel.useIntenturl)
        }
    }
}
