/*
 * Renders a list of explore articles as a full-width, light blue column of tappable rows, each
 * showing the title and a right-arrow icon. Tapping a row hands that article's url to the caller's
 * callback, so navigation is left to the caller. Dividers are drawn only between rows, not after
 * the last one.
 */
package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.ArticleExploreScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsTablet
import no.renrolor.mobil.designtokens.NewNrkColors

@Composable
fun ExploreArticlesSection(articles: List<ArticleExploreScreenModel>, onArticleClick: (String) -> Unit) {
    // With an empty list no rows are drawn, but the column still shows its background and 8dp of
    // padding at the top and at the bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(NewNrkColors.colorNoCoreBlueLadder100)
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        articles.forEachIndexed { idx, article ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onArticleClick(article.url) }
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = article.title,
                    modifier = Modifier
                        .weight(1f, false)
                        .padding(start = NrkTheme.dimensions.explorePaddingHorizontal),
                    style = TextStyle(color = NewNrkColors.colorNoCoreBlueLadder800, fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = NrkTheme.typography.fontFamily),
                )
                Icon(
                    painter = painterResource(R.drawable.nrk_intro_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 16.dp, end = NrkTheme.dimensions.explorePaddingHorizontal)
                        .size(16.dp),
                    tint = NewNrkColors.colorNoCoreBlueLadder800,
                )
            }
            // For three articles, indices 0 and 1 get a divider and index 2, the lastIndex, does
            // not.
            if (idx != articles.lastIndex) {
                Divider(color = NewNrkColors.colorNoCoreBlueLadder200)
            }
        }
    }
}

@ThemePreviewsTablet
@Composable
private fun ExploreArticleItemPreview() {
    NrkTheme {

    }
}
