/*
 * Renders one search result as a rounded card: a vertical accent bar, an optional circular
 * picture, and a column with the title, an optional description and an optional right-aligned
 * date. The whole row is clickable and reports the item's url to the caller. The image URL is
 * requested at a third of the screen width. The previews that follow run the same composable
 * inside the theme with items missing the image, the description or the date, so each optional
 * branch can be seen.
 */
package no.renrolor.mobil.app.view.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import no.renrolor.mobil.app.util.UiUtil
import no.renrolor.mobil.app.view.screenmodels.SearchItemScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsMobile
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

@Suppress("LongMethod", "ReusedModifierInstance")
@Composable
fun SearchItemViewNrkno(
    searchItem: SearchItemScreenModel,
    onSearchResultClick: (String) -> Unit,
) {
    // The context is read only to measure the screen width for sizing the requested image.
    val context = LocalContext.current
    // A third of the screen width is passed as the size hint, so a screen width of 1080 asks
    // getImageUrl for 360. A null result means no picture is drawn.
    val imageUrl = searchItem.getImageUrl(UiUtil.getScreenWidth(context) / 3)
    // height(IntrinsicSize.Min) gives the card a bounded height equal to its content's minimum
    // intrinsic height. The divider's fillMaxHeight then stretches to match the taller of the
    // picture and the text column, instead of facing an unbounded height in a scrolling list.
    Card(
        modifier = Modifier
            .padding(bottom = NrkTheme.dimensions.searchItemSpace)
            .height(IntrinsicSize.Min)
            .wrapContentHeight(),
        shape = RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium),
        backgroundColor = NrkTheme.colors.searchItemBackground,
    ) {
        // clickable is applied before padding, so the touch target covers the padded area as well
        // as the content.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Only the item's url is passed back; the caller decides what a click
                        // does.
                        onSearchResultClick(searchItem.url)
                    }.padding(
                        horizontal = NrkTheme.dimensions.searchItemPaddingHorizontal,
                        vertical = 13.dp,
                    ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The Divider acts as a thin vertical bar, since its width is fixed and its height
            // fills the intrinsic height set on the card.
            Divider(
                modifier =
                    Modifier
                        .padding(end = NrkTheme.dimensions.searchDividerEnd)
                        .fillMaxHeight()
                        .width(NrkTheme.dimensions.searchDividerWidth),
                color = NrkTheme.colors.exploreSecondary,
            )
            // When there is no image URL the slot is skipped entirely, so the text column sits
            // directly after the divider with only its own 16dp start padding.
            if (imageUrl != null) {
                // The fixed size and the 1:1 aspect ratio keep the picture square. Clipping to a
                // circle with ContentScale.Crop fills the circle without letterboxing, whatever
                // the source proportions.
                AsyncImage(
                    imageUrl.withCrossfade(),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(84.5.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                    placeholder = previewPlaceholder(),
                    contentScale = ContentScale.Crop,
                )
            }
            Column(
                modifier =
                    Modifier
                        .wrapContentHeight()
                        .padding(start = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is capped at two lines and ellipsized, so long titles cannot push the
                // card taller than that.
                Text(
                    overflow = TextOverflow.Ellipsis,
                    text = searchItem.title,
                    maxLines = 2,
                    style = NrkTheme.typography.subhead,
                )
                // A null description removes the Text and its 3dp top padding, so the date row
                // follows the title with only the column's 4dp spacing.
                if (searchItem.description != null) {
                    Text(
                        modifier = Modifier.padding(top = 3.dp),
                        overflow = TextOverflow.Ellipsis,
                        text = searchItem.description,
                        maxLines = 2,
                        style = NrkTheme.typography.footnote,
                    )
                }
                // The row is always composed, even without a date. Its 8dp top padding still adds
                // space below the text when the row is otherwise empty.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weighted Spacer takes all free width, which pushes the date to the row's
                    // end.
                    Spacer(Modifier.weight(1f))
                    if (searchItem.date != null) {
                        Text(
                            overflow = TextOverflow.Ellipsis,
                            text = searchItem.date,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.8.sp,
                            maxLines = 1,
                            style = NrkTheme.typography.customLabel,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview with the default sample item from PreviewUtil.
 */
@ThemePreviewsMobile
@Composable
private fun SearchItemViewPreview() {
    NrkTheme {
        SearchItemViewNrkno(
            searchItem = PreviewUtil.getSearchItem(),
            onSearchResultClick = {},
        )
    }
}

/**
 * Passes an image DTO whose fields are all null, for viewing the card in its picture-less layout.
 */
@ThemePreviewsMobile
@Composable
private fun SearchItemViewNoPicturePreview() {
    NrkTheme {
        SearchItemViewNrkno(
            searchItem =
                PreviewUtil.getSearchItem(
                    spacier =
                        SpacierDto(
                            image =
                                SpacierContentDto(
                                    titled = null,
                                    altText = null,
                                    primaryImageUrlTemplate = null,
                                ),
                        ),
                ),
            onSearchResultClick = {},
        )
    }
}

/**
 * Preview with a short title to check the layout when the title fits on one line.
 */
@ThemePreviewsMobile
@Composable
private fun SearchItemViewShortTitlePreview() {
    NrkTheme {
        SearchItemViewNrkno(
            searchItem = PreviewUtil.getSearchItem(title = "Nrksport ski"),
            onSearchResultClick = {},
        )
    }
}

/**
 * Preview with a short description, showing the card when the description takes a single line.
 */
@ThemePreviewsMobile
@Composable
private fun SearchItemViewShortDescriptionPreview() {
    NrkTheme {
        SearchItemViewNrkno(
            searchItem = PreviewUtil.getSearchItem(description = "Det er snø"),
            onSearchResultClick = {},
        )
    }
}

/**
 * Combines a null image content with a null description, the most compact layout apart from the
 * date.
 */
@ThemePreviewsMobile
@Composable
private fun SearchItemViewNoDescriptionNoImagePreview() {
    NrkTheme {
        SearchItemViewNrkno(
            searchItem =
                PreviewUtil.getSearchItem(
                    spacier =
                        SpacierDto(
                            image =
                                SpacierContentDto(
                                    titled = null,
                                    altText = null,
                                    primaryImageUrlTemplate = null,
                                ),
                        ),
                    description = null,
                ),
            onSearchResultClick = {},
        )
    }
}

/**
 * With both description and date null, only the title and the empty date row's padding remain in
 * the column.
 */
@ThemePreviewsMobile
@Composable
private fun SearchItemViewNoDescriptionNoTypeAndDatePreview() {
    NrkTheme {
        SearchItemViewNrkno(
            searchItem =
                PreviewUtil.getSearchItem(
                    description = null,
                    date = null,
                ),
            onSearchResultClick = {},
        )
    }
}
