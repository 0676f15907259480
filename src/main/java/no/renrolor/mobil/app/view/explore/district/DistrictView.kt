/*
 * Shows a vertically scrolling list of district titles in which tapping a row hands it to the
 * caller through one of two callbacks, and a preview renders two sample districts. The composable
 * holds no state apart from its scroll position, so the caller owns all navigation. A row whose
 * model has a webViewUrl goes to onUrlClick with that URL, and any other row goes to
 * onDistrictClick with the whole model.
 */
package no.renrolor.mobil.app.view.explore.district

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.renrolor.mobil.app.view.screenmodels.DistrictScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.designtokens.NewNrkColors

@Composable
fun DistrictView(
    districts: List<DistrictScreenModel>,
    onDistrictClick: (DistrictScreenModel) -> Unit,
    onUrlClick: (String) -> Unit
) {
    // The scroll state is remembered so the position survives recomposition. Horizontal padding is
    // zero because each title applies its own explore padding, which lets the dividers run the
    // full width.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 0.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The index is used only to leave out the divider after the last row. An empty list
        // renders just the padded, empty column.
        districts.forEachIndexed { index, districtModel ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        // Districts with a web view URL open the URL instead of the district page
                        if (districtModel.webViewUrl != null) {
                            onUrlClick(districtModel.webViewUrl)
                        } else {
                            onDistrictClick(districtModel)
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = districtModel.title,
                    modifier = Modifier.padding(
                        horizontal = NrkTheme.dimensions.explorePaddingHorizontal,
                        vertical = 12.dp
                    ),
                    style = TextStyle(
                        color = NewNrkColors.colorNoCoreBlue80050,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = NrkTheme.typography.fontFamily
                    )
                )
            }
            // With three districts, lastIndex is 2, so dividers are drawn after rows 0 and 1 only.
            if (index != districts.lastIndex) Divider(thickness = 1.dp, color = NewNrkColors.colorNoCoreBlue100900)
        }
    }
}

@Preview
@Composable
private fun DistrictViewPreview() {
    // Both samples have a null webViewUrl, so a tap in the preview would take the onDistrictClick
    // branch, which is a no-op lambda here.
    val districts = listOf(
        DistrictScreenModel(
            id = 1,
            title = "Innlandet",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE)
        ),
        DistrictScreenModel(
            id = 2,
            title = "Kultur",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE)
        )
    )
    // The view reads dimensions and typography from NrkTheme, so the preview has to wrap it in the
    // theme.
    NrkTheme {
        DistrictView(districts, {}, {})
    }
}
