/*
 * Renders one saved "read later" entry as a Compose card: a text column with the title and a
 * bottom bar on the left, and an optional cropped image on the right. Every user action is passed
 * out through callbacks, so the caller owns the list and any removal or sharing. Tapping the row
 * reports the whole model, the bottom bar's share action reports the title and URL, and its
 * read-later action asks the caller to remove the entry.
 */
package no.renrolor.mobil.app.view.bookmark

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import java.util.Date
import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.model.util.PublishedDtoUtil
import no.renrolor.mobil.app.view.custom.PlugBottomBarView
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.conditional
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

/**
 * The caller's modifier is applied to the inner Row, not to the Card, so the card's horizontal
 * margin from the theme is always kept.
 */
@Composable
fun ReadLaterListItemView(
    readLaterModel: ReadLaterModel,
    onPlugClick: (ReadLaterModel) -> Unit,
    onShareClick: (String, String) -> Unit,
    onRemoveFromReadLaterClick: (ReadLaterModel) -> Unit,
    modifier: Modifier = Modifier
) {
    val imageUrl = readLaterModel.imageUrl
    // Only this flag decides whether the text column is weighted; whether the image box is drawn
    // depends on imageUrl being non-null.
    val hasImage = !imageUrl.isNullOrEmpty()

    Card(
        modifier = Modifier
            .padding(horizontal = NrkTheme.dimensions.readLaterPlugMargin),
        backgroundColor = NrkTheme.colors.background,
        elevation = NrkTheme.dimensions.nrkExtraExtraSmall
    ) {
        // With IntrinsicSize.Min, the row's height is the tallest child's minimum intrinsic
        // height, so the image box's fillMaxSize stretches to the text column's height instead of
        // taking all available space.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .clickable { onPlugClick(readLaterModel) }
        ) {

            // The text column only takes a weighted share of the row when an image is shown
            Column(
                modifier = Modifier.conditional(hasImage) { Modifier.weight(2f) }
            ) {
                Text(
                    text = readLaterModel.title,
                    style = NrkTheme.typography.subhead,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(NrkTheme.dimensions.nrkSmall)
                )

                // Both flags are fixed to true, so every entry offers sharing and is marked as
                // saved for later.
                PlugBottomBarView(
                    isShare = true,
                    isReadLater = true,
                    publishedTimeString = readLaterModel.published?.let {
                        // The published time string is null when the model has no published date,
                        // and the date is then formatted from the current context's resources.
                        PublishedDtoUtil.getArticlePublishedTime(LocalContext.current.resources, it)
                    },
                    onShareClick = {
                        onShareClick(readLaterModel.title, readLaterModel.url)
                    },
                    onReadLaterClick = {
                        onRemoveFromReadLaterClick(readLaterModel)
                    }
                )
            }

            // With a weight of 1 against the text column's 2, the image takes about one third of
            // the row's width; for example, a 300 dp row gives roughly 100 dp to the image.
            imageUrl?.let { url ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Crop scaling fills the box's width and clips the overflow, keeping the image
                    // centered, with no content description.
                    AsyncImage(
                        model = url.withCrossfade(),
                        contentScale = ContentScale.Crop,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center),
                        placeholder = previewPlaceholder()
                    )
                }
            }
        }
    }
}

/**
 * Preview that draws a sample entry on the theme background, with callbacks that do nothing.
 */
@Preview
@Composable
private fun ReadLaterListItemPreview() {
    NrkTheme {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(NrkTheme.colors.background)
        ) {

            ReadLaterListItemView(
                readLaterModel = ReadLaterModel(
                    id = "1",
                    title = "Dette er en overskrift",
                    subTitle = "Dette er en underoverskrift",
                    imageUrl = "https://images.example/placeholder",
                    url = "https://news.example/article/1",
                    published = Date()
                ),
                onPlugClick = { _ -> },
                onShareClick = { _, _ -> },
                onRemoveFromReadLaterClick = { _ -> }
            )
        }
    }
}
