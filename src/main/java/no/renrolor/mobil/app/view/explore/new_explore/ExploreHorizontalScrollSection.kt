/*
 * Renders a titled strip of square image tiles, one per entry in games, on a dark-blue background,
 * which scrolls sideways when the tiles are wider than the screen. Taps are passed out through two
 * callbacks, so the caller decides where each one leads. The only state held here is the row's
 * scroll position. Each image is requested at a third of the screen width, and each label uses the
 * image description when there is one, otherwise the title.
 */
package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.util.UiUtil
import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsTablet
import no.renrolor.mobil.app.view.theme.nrkCoreBlue100
import no.renrolor.mobil.app.view.theme.nrkCoreBlue800
import no.renrolor.mobil.app.view.util.previewPlaceholder

/**
 * Tiles appear in list order, and the callbacks run only from tap handlers, never during
 * composition.
 */
@Composable
fun ExploreHorizontalScrollSection(
    onCategoryClick: (CategoryExploreScreenModel) -> Unit,
    onUrlClick: (String) -> Unit,
    games: List<CategoryExploreScreenModel>,
) {
    // Padding is added at the start only, so the tiles line up with the heading on the left but
    // can run to the right edge of the column.
    Column(
        modifier =
            Modifier
                .background(nrkCoreBlue800)
                .padding(vertical = 16.dp)
                .padding(start = NrkTheme.dimensions.explorePaddingHorizontal),
    ) {
        Text(
            text = stringResource(id = R.string.game_section),
            style =
                TextStyle(
                    color = nrkCoreBlue100,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = NrkTheme.typography.fontFamily,
                    lineHeight = 18.sp,
                ),
        )

        Spacer(modifier = Modifier.size(8.dp))

        // rememberScrollState keeps the scroll offset across recompositions, so rebuilding the
        // tiles does not reset the strip to its start.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.Top,
        ) {
            games.forEach { categoryScreenModel ->
                // Entries with a web view URL open that URL; the rest open their category
                val hasUrl = categoryScreenModel.webViewUrl != null
                // The fixed 125dp width sets the size of every tile. Because clickable comes
                // before padding, the tap area also covers the top and bottom padding.
                Column(
                    modifier =
                        Modifier
                            .width(125.dp)
                            .clickable {
                                if (hasUrl) {
                                    // hasUrl is true only when webViewUrl was non-null, and
                                    // toString turns it into the String the callback takes.
                                    onUrlClick(categoryScreenModel.webViewUrl.toString())
                                } else {
                                    onCategoryClick(categoryScreenModel)
                                }
                            }
                            .padding(top = 8.dp, bottom = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Together, fillMaxWidth and aspectRatio(1f) make the image a 125dp square.
                    // Crop fills that square and trims any overflow instead of leaving empty
                    // bands.
                    AsyncImage(
                        model =
                            categoryScreenModel.theme.image?.let {
                                // The requested width is the screen width divided by three, so a
                                // width of 1080 asks for 360.
                                getImageUrl(it, UiUtil.getScreenWidth(LocalContext.current) / 3)
                            },
                        contentDescription = null,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .aspectRatio(1f),
                        placeholder = previewPlaceholder(),
                        contentScale = ContentScale.Crop,
                    )

                    Spacer(modifier = Modifier.size(11.dp))

                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                        // The title is shown only when imageDescription is null. With no line
                        // limit set, long labels wrap inside the 125dp tile width.
                        Text(
                            text = categoryScreenModel.theme.imageDescription ?: categoryScreenModel.title,
                            style =
                                TextStyle(
                                    color = nrkCoreBlue100,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = NrkTheme.typography.fontFamily,
                                    letterSpacing = 0.25.sp,
                                    lineHeight = 18.sp,
                                ),
                        )
                    }
                }
                // Every tile is followed by this 32dp gap, including the last one, so the row ends
                // with trailing space.
                Spacer(modifier = Modifier.size(32.dp))
            }
        }
    }
}

/**
 * With an empty list, the preview shows only the heading and an empty row.
 */
@ThemePreviewsTablet
@Composable
private fun HorizontalSwipeSectionPreview() {
    NrkTheme {
        ExploreHorizontalScrollSection(games = listOf(), onCategoryClick = {}, onUrlClick = {})
    }
}
