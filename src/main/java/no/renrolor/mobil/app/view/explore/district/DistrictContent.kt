package no.renrolor.mobil.app.view.explore.district

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.screenmodels.DistrictScreenModel
import no.renrolor.mobil.app.view.viewmodel.DistrictResult

/**
 * The all-districts page. Back in the top bar does what the system back does, so it leaves this
 * fragment.
 */
@Composable
fun DistrictContent(
    districtResult: DistrictResult,
    onDistrictClick: (DistrictScreenModel) -> Unit,
    onUrlClick: (String) -> Unit,
) {
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    DistrictScreen(
        districtResult = districtResult,
        onBackClick = { backDispatcher?.onBackPressed() },
        onDistrictClick = onDistrictClick,
        onUrlClick = onUrlClick,
    )
}
