/*
 * Draws one search hit as a Compose card inside a group of results of a single item type. The
 * caller supplies the item's position, the group size and whether the group is expanded, and the
 * card's shape, padding, heading, dividers and button all follow from those three values. Tapping
 * the card sends the item's URL to onSearchResultClick. The "show more" button sends no data and
 * only calls onShowMorePressed. The two preview functions render the theme with no content inside.
 */
package no.renrolor.mobil.app.view.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.util.UiUtil
import no.renrolor.mobil.app.view.custom.ListButtonComposable
import no.renrolor.mobil.app.view.screenmodels.SearchItemScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsMobile
import no.renrolor.mobil.app.view.util.conditional
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

@Composable
internal fun SearchItemViewBroadcast(
    index: Int,
    size: Int,
    showMorePressed: Boolean,
    itemType: String,
    cardColor: Color,
    colorSecondary: Color,
    btnColorBackground: Color,
    btnColorSecondary: Color,
    searchItem: SearchItemScreenModel,
    onSearchResultClick: (String) -> Unit,
    onShowMorePressed: () -> Unit,
) {
    val context = LocalContext.current
    // The image width is a third of the screen width and is passed to getImageUrl. A null URL
    // hides the image and changes how the text column sizes itself further down.
    val imageWidth = UiUtil.getScreenWidth(context) / 3
    val imageHeight = 97.dp
    val imageUrl = searchItem.getImageUrl(imageWidth)
    // With index 0 and the group collapsed, all four corners are rounded. For any other index, or
    // once the group is expanded, only the top corners are rounded and the bottom edge is square.
    val containerShape =
        if (showMorePressed || index != 0) {
            RoundedCornerShape(
                topStart =
                    NrkTheme.dimensions.cornerRadius.medium,
                topEnd =
                    NrkTheme.dimensions.cornerRadius.medium,
            )
        } else {
            RoundedCornerShape(
                NrkTheme.dimensions.cornerRadius.medium,
            )
        }
    val searchItemSpace = NrkTheme.dimensions.searchItemSpace

    Card(
        modifier =
            Modifier
                .padding(horizontal = NrkTheme.dimensions.explorePaddingHorizontal)
                .conditional(!showMorePressed) {
                    padding(bottom = searchItemSpace)
                }.wrapContentHeight()
                .clickable {
                    // The whole card is the tap target, and it passes searchItem.url unchanged.
                    onSearchResultClick(searchItem.url)
                },
        shape = containerShape,
        backgroundColor = cardColor,
    ) {
        Column(
            modifier =
                Modifier
                    .padding(horizontal = NrkTheme.dimensions.searchItemPaddingHorizontal, vertical = 18.dp)
                    .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the first item shows the itemType heading, so a group gets one label however
            // many rows it has.
            if (index == 0) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = itemType,
                        color = colorSecondary,
                        letterSpacing = NrkTheme.dimensions.letterSpacingSubhead,
                        style = NrkTheme.typography.subhead,
                    )
                }
            }
            // The 12dp bottom padding applies only when the group has more than one item, which
            // leaves room for the divider or the button below. A single result gets top padding
            // only.
            Row(
                modifier = Modifier.padding(top = 15.dp).conditional(size > 1) { padding(bottom = 12.dp) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // This is a thin vertical bar the same height as the 97dp image, and it is drawn
                // even when there is no image.
                Divider(
                    modifier =
                        Modifier
                            .padding(end = NrkTheme.dimensions.searchDividerEnd)
                            .height(imageHeight)
                            .width(NrkTheme.dimensions.searchDividerWidth),
                    color = colorSecondary,
                )
                if (imageUrl != null) {
                    AsyncImage(
                        model = imageUrl.withCrossfade(),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(imageHeight)
                                .aspectRatio(1f)
                                .clip(RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium)),
                        placeholder = previewPlaceholder(),
                        contentScale = ContentScale.Crop,
                    )
                }
                // With an image, the text column is pinned to the image height so title and
                // description line up beside it. Without an image, it wraps to the text's own
                // height.
                Column(
                    modifier =
                        Modifier
                            .conditional(imageUrl != null) {
                                height(imageHeight)
                            }.conditional(imageUrl == null) { wrapContentHeight() }
                            .padding(start = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkExtraExtraSmall),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = searchItem.title,
                        color = colorSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = NrkTheme.typography.subhead,
                    )
                    // The description is optional. When it is null, only the title is shown.
                    searchItem.description?.let {
                        Text(
                            text = it,
                            modifier = Modifier.padding(top = 3.dp),
                            color = colorSecondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = NrkTheme.typography.footnote,
                        )
                    }
                }
            }
            if (showMorePressed) {
                // In expanded mode, a divider separates rows but is skipped after the last one.
                // For example, with size 3, indexes 0 and 1 get a divider and index 2 does not.
                if (index != size - 1) {
                    Divider(
                        modifier =
                            Modifier
                                .padding(end = 5.dp)
                                .height(0.55.dp)
                                .fillMaxWidth(),
                        color = colorSecondary,
                    )
                }
            }
            // The button appears only while collapsed and only when there is more than one result.
            // A size-1 group never shows it.
            if (!showMorePressed && size > 1) {
                val btnText = stringResource(id = R.string.show_more_button)
                ListButtonComposable(btnText, btnColorBackground, btnColorSecondary) { onShowMorePressed() }
            }
        }
    }
}

/**
 * This preview wraps an empty content block in NrkTheme, so it renders no search item.
 */
@ThemePreviewsMobile
@Composable
private fun SearchItemViewRadioPreview() {
    NrkTheme {
    }
}

@ThemePreviewsMobile
@Composable
private fun SearchItemViewTvPreview() {
    NrkTheme {
    }
}
