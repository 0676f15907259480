/*
 * Renders a collapsible section. A tappable header row shows the title and a chevron and flips a
 * saved expanded flag. While that flag is true, one row is drawn per category, with dividers
 * between the rows. Each row sends its tap to onUrlClick when the model has a webViewUrl, and to
 * onCategoryClick otherwise, so the caller decides what either action does.
 */
package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.conditional
import no.renrolor.mobil.designtokens.NewNrkColors

@Composable
fun ExpandableItem(
    title: String,
    categories: List<CategoryExploreScreenModel>,
    onCategoryClick: (CategoryExploreScreenModel) -> Unit,
    onUrlClick: (String) -> Unit
) {
    // rememberSaveable keeps the flag through recomposition and saved-state restore, so the
    // section stays open after a configuration change; it starts collapsed.
    val expanded = rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(NewNrkColors.colorNoBackgroundWhite960)
            .animateContentSize()
    ) {
        Row(
            modifier = Modifier
                .clickable { expanded.value = !expanded.value }
                .padding(vertical = 16.dp)
                .padding(end = NrkTheme.dimensions.explorePaddingHorizontal)
                .fillMaxWidth()
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = NrkTheme.dimensions.explorePaddingHorizontal),
                style = TextStyle(
                    color = NewNrkColors.colorNoCoreBlue80050,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = NrkTheme.typography.fontFamily,
                )
            )
            // The weighted spacer takes all leftover width, pushing the chevron to the end edge
            // however long the title is.
            Spacer(Modifier.weight(1f))
            Icon(
                painter = painterResource(id = if (expanded.value) R.drawable.nrk_chevron_up else R.drawable.nrk_chevron_down),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp),
                tint = NewNrkColors.colorNoCoreBlue80050
            )
        }
        if (expanded.value) {
            categories.forEachIndexed { index, model ->
                val hasUrl = model.webViewUrl != null
                Box(
                    // Categories with a web URL open the URL, the others open the category
                    modifier = Modifier
                        .conditional(hasUrl) {
                            // This branch is used only when hasUrl was true, so webViewUrl was
                            // non-null when the row was built.
                            clickable { onUrlClick(model.webViewUrl.toString()) }
                        }
                        .conditional(!hasUrl) {
                            clickable { onCategoryClick(model) }
                        }
                        .padding(horizontal = NrkTheme.dimensions.explorePaddingHorizontal)
                        .fillMaxSize()
                ) {
                    Text(
                        text = model.title,
                        modifier = Modifier
                            .padding(vertical = 12.dp),
                        style = TextStyle(
                            color = NewNrkColors.colorNoCoreBlue80050,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = NrkTheme.typography.fontFamily,
                        )
                    )
                }
                // Dividers go only between rows. With three categories, dividers follow indices 0
                // and 1 but not 2. An empty list draws no rows and no dividers.
                if (index != categories.lastIndex) {
                    Divider(
                        color = NewNrkColors.colorNoCoreBlue100900,
                        thickness = 1.dp
                    )
                }
            }
        }

    }

}

@Composable
private fun ExpandableItemPreview() {
    NrkTheme {
    }
}
