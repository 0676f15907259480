package no.renrolor.mobil.app.view.settings.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.viewmodel.StatisticsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Reading statistics (nav destination statisticsFragment, reached from the settings screen).
 */
class StatisticsFragment : BaseFragment() {

    private val statisticsViewModel: StatisticsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val statisticsResult by statisticsViewModel.statisticsResult.collectAsState()

                NrkTheme {
                    StatisticsScreen(
                        statisticsResult = statisticsResult,
                        onBackClick = { getNavController().popBackStack() },
                        onRetryClick = statisticsViewModel::onRetryClick,
                    )
                }
            }
        }
    }
}
