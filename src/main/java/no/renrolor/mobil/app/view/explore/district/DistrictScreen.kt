/*
 * Shows the district category screen: a top bar with a back action above a full-size surface whose
 * content depends on the given DistrictResult. Loading shows LoadingView, Failure shows ErrorView,
 * and Success passes the district list and both click callbacks to DistrictView. The screen holds
 * no state of its own and only maps the result it receives.
 */
package no.renrolor.mobil.app.view.explore.district

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.custom.uistate.ErrorView
import no.renrolor.mobil.app.view.custom.uistate.LoadingView
import no.renrolor.mobil.app.view.screenmodels.DistrictScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.viewmodel.DistrictResult

/**
 * The screen redraws whenever the caller passes a new districtResult; back navigation, district
 * selection and URL opening all go back to the caller through the callbacks.
 */
@Composable
fun DistrictScreen(
    districtResult: DistrictResult,
    onBackClick: () -> Unit,
    onDistrictClick: (DistrictScreenModel) -> Unit,
    onUrlClick: (url: String) -> Unit,
) {
    // The Scaffold hands its content paddingValues that account for the top bar, and the Surface
    // applies them so content is not drawn beneath the bar.
    Scaffold(
        topBar = {
            NrkTopBarView(title = stringResource(id = R.string.category_district), onBackClick = onBackClick)
        },
    ) { paddingValues ->
        Surface(modifier = Modifier.fillMaxSize().padding(paddingValues), color = NrkTheme.colors.bodyBackground) {
            when (districtResult) {
                is DistrictResult.Loading -> {
                    LoadingView()
                }

                is DistrictResult.Failure -> {
                    ErrorView(
                        messageRes = R.string.error_something_went_wrong,
                        onRetry = {},
                        topPadding = 65.dp,
                    )
                }

                is DistrictResult.Success -> {
                    // The `is` check smart-casts districtResult, so the districts list can be read
                    // directly here.
                    DistrictView(districtResult.districts, onDistrictClick = onDistrictClick, onUrlClick = onUrlClick)
                }
            }
        }
    }
}
