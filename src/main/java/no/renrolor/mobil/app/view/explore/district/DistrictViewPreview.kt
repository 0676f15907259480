/*
 * Renders DistrictView in the IDE preview with sample district models and no-op click handlers, so
 * the layout can be checked without a view model.
 */
package no.renrolor.mobil.app.view.explore.district

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.util.pdDistrictScreenModels

@Composable
@Preview
private fun DistrictViewPreview() {

    return DistrictView(
        districts = pdDistrictScreenModels,
        {},
        {}
    )
}
