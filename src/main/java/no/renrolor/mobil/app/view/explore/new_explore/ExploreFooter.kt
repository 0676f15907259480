/*
 * Renders the footer of the explore screen from an AccountabilityScreenModel. It shows a centered,
 * wrapping row of link labels, then a 16dp gap, then a centered column with one line per
 * accountable person. Every tap goes through onUrlClick as a URL string, so the caller decides how
 * to open it. Each link passes its own map value, while the people column as a whole passes the
 * model's single url. The preview renders a sample model inside NrkTheme, because the footer reads
 * that theme's dimensions and typography.
 */
package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.renrolor.mobil.app.view.screenmodels.AccountabilityScreenModel
import no.renrolor.mobil.app.view.screenmodels.AccountableScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkCoreBlue100
import no.renrolor.mobil.app.view.theme.nrkCoreBlue900

/**
 * FlowRow is marked experimental in Compose foundation, so the function must opt in to
 * ExperimentalLayoutApi to use it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ExploreFooter(accountability: AccountabilityScreenModel, onUrlClick: (String) -> Unit) {
    Column(
        modifier = Modifier
            .background(nrkCoreBlue900)
            .padding(horizontal = 0.dp, vertical = NrkTheme.dimensions.explorePaddingHorizontal),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // FlowRow wraps after at most three items, and also earlier if the width runs out,
            // centering each row. For example, the preview's three links fit on one row, and a
            // fourth link would start a second row.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                maxItemsInEachRow = 3
            ) {
                // links is nullable, and a null map emits no link texts while the Spacer and
                // people column still render. Each map key is the visible label and its value is
                // the URL passed on tap. A mapOf map keeps insertion order, so the preview shows
                // "Personvern" first.
                accountability.links?.forEach { linkEntry ->
                    Text(
                        modifier = Modifier
                            .clickable { onUrlClick(linkEntry.value) }
                            .padding(vertical = 8.dp)
                            .padding(horizontal = 12.dp),
                        text = linkEntry.key,
                        style = TextStyle(
                            color = nrkCoreBlue100,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 14.sp,
                            letterSpacing = 0.25.sp,
                            fontFamily = NrkTheme.typography.fontFamily,
                            lineHeight = 100.sp
                        )
                    )
                }
            }
        }
        Spacer(Modifier.size(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The click handler sits on the whole column rather than on each line, so tapping any
            // person sends the same accountability.url.
            Column(
                modifier = Modifier.clickable { onUrlClick(accountability.url) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // An empty accountable list leaves the column with no text but keeps the gap above
                // it. Each entry renders as role then name, for example "Designer: name4", with
                // 5dp below it.
                accountability.accountable.forEach {
                    Text(
                        text = "${it.role}: ${it.name}",
                        modifier = Modifier.padding(bottom = 5.dp),
                        style = TextStyle(
                            color = nrkCoreBlue100,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            letterSpacing = 1.sp,
                            fontFamily = NrkTheme.typography.fontFamily,
                            lineHeight = 18.sp
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Preview only: onUrlClick is a no-op, so taps do nothing here.
 */
@Preview
@Composable
private fun ExploreFooterPreview() {
    // NrkTheme wraps the call because ExploreFooter reads NrkTheme.dimensions and
    // NrkTheme.typography when it composes.
    NrkTheme {
        ExploreFooter(
            accountability = AccountabilityScreenModel(
                id = "id",
                url = "https://footer.example/contentfile/accountability/sample-id",
                source = "nuxt",
                accountable = listOf(
                    AccountableScreenModel(
                        name = "name1",
                        role = "Ansvarlig redaktør"
                    ),
                    AccountableScreenModel(
                        name = "name2",
                        role = "Tilbakemeldinger"
                    ),
                    AccountableScreenModel(name = "name3", role = "Ansvarlig utvikler"),
                    AccountableScreenModel(name = "name4", role = "Designer"),
                    AccountableScreenModel(name = "name5", role = "Grafikk", multimedia = true),
                    AccountableScreenModel(name = "name6", role = "Kamera", multimedia = true),
                    AccountableScreenModel(name = "name7", role = "Klipp", multimedia = true),
                    AccountableScreenModel(name = "name8", role = "Opptak", multimedia = true)
                ),
                links = mapOf(
                    "Personvern" to "https://footer.example/",
                    "Om nettstedet" to "https://footer.example/",
                    "Kontakt oss" to "https://footer.example/"
                )
            ), onUrlClick = {}
        )
    }
}
