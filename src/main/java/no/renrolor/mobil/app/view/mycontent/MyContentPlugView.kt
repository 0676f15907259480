/*
 * Renders one fixed-width card for a content plug. The composable first works out an image url, a
 * time string and a label choice from the screen model. It then lays out a clickable image and
 * title area above a bottom bar. It handles no clicks itself: each tap is passed out through one
 * of the three callbacks, and the read-later callback also gets the image url resolved here. Two
 * previews render the card inside NrkTheme with two sample plugs.
 */
package no.renrolor.mobil.app.view.mycontent

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.model.util.PublishedDtoUtil
import no.renrolor.mobil.app.view.custom.LabelViewCompose
import no.renrolor.mobil.app.view.custom.PlugBottomBarView
import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkCoreBlue100
import no.renrolor.mobil.app.view.theme.nrkOrange
import no.renrolor.mobil.app.view.theme.nrkPurple
import no.renrolor.mobil.app.view.theme.transparent40Black
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

/**
 * The plug is only read, never changed. The callers own navigation, sharing and read-later state,
 * so a tap on the card area, the share button or the read-later button just calls the matching
 * lambda.
 */
@Composable
fun MyContentPlugView(
        plug: CategoryPlugScreenModel,
        onPlugClick: (id: String, url: String?, deeplinkUrl: String?) -> Unit,
        onShareClick: (title: String, url: String) -> Unit,
        onReadLaterClick: (plug: CategoryPlugScreenModel, imageUrl: String?) -> Unit
) {
    val context = LocalContext.current
    // imageUrl is null when the plug has no images or getImageUrl gives null. hasImage then picks
    // both the position and the colour of the title.
    val imageUrl = plug.images?.let { getImageUrl(it, context) }
    val hasImage = imageUrl != null
    // The updated time wins over the published time. When both are null, only the TV/radio branch
    // below still asks for a time string.
    val dateUpdated = plug.updated ?: plug.published
    // The TV/radio check comes first and runs even when dateUpdated is null. For example, a radio
    // plug with only published set gets its string from getTvAvailabilityTime using the published
    // time. A plain article with neither date gets null.
    val articlePublishedTime = when {
        plug.isTv || plug.isRadio -> PublishedDtoUtil.getTvAvailabilityTime(context, dateUpdated)
        dateUpdated != null -> PublishedDtoUtil.getArticlePublishedTime(context.resources, dateUpdated)
        else -> null
    }
    Card(
            elevation = NrkTheme.dimensions.nrkExtraExtraSmall,
            shape = RectangleShape
    ) {
        // The theme sets the width, while fillMaxHeight lets the card stretch to the height its
        // parent gives it, so cards in a row can line up.
        Column(
                Modifier
                    .background(NrkTheme.colors.background)
                    .width(NrkTheme.dimensions.myContentPlugWidth)
                    .fillMaxHeight()
                    .semantics {},
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {

            // weight(1f) gives this area all height left over by the bottom bar; a missing id is
            // passed as an empty string and deeplinkUrl is always null.
            Box(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onPlugClick(plug.id.orEmpty(), plug.url, null) },
                    contentAlignment = Alignment.TopStart
            ) {
                // The square image and its overlay are drawn only when a url was resolved. The
                // overlay comes after the image in the Box, so it is drawn on top of it.
                imageUrl?.let { url ->
                    AsyncImage(
                            modifier = Modifier
                                .aspectRatio(1.0f),
                            model = url.withCrossfade(),
                            placeholder = previewPlaceholder(),
                            contentDescription = null, // decorative
                            contentScale = ContentScale.Crop
                    )
                    // The gradient is clear down to 30% of the height and fully black from 60%.
                    // This darkens only the lower part of the image, behind the title.
                    Box(
                            modifier =
                            // overlay to make text and logo readable
                            Modifier.fillMaxSize()
                                .background(
                                        Brush.verticalGradient(
                                                0.3f to Color.Transparent,
                                                0.6f to Color.Black
                                        )
                                )
                    )
                }
                // Only the first matching flag shows a label, checked in the order ytring,
                // satiriks, TV, radio. A plug flagged both TV and radio therefore shows only the
                // TV label. The label sits at the Box's TopStart alignment.
                if (plug.isYtring) {
                    LabelViewCompose(
                            textId = R.string.ytring,
                            backgroundColor = nrkOrange)
                } else if (plug.isSatiriks) {
                    LabelViewCompose(
                            textId = R.string.satiriks,
                            backgroundColor = nrkPurple)
                } else if (plug.isTv) {
                    LabelViewCompose(
                            textId = R.string.nrk_tv,
                            backgroundColor = transparent40Black)
                } else if (plug.isRadio) {
                    LabelViewCompose(
                            textId = R.string.nrk_radio,
                            backgroundColor = transparent40Black)
                }
                // With an image, the title sits at the bottom in nrkCoreBlue100 over the dark
                // gradient. Without one, it is centred vertically in the theme's text colour,
                // since there is no dark background.
                Text(
                        text = plug.title,
                        modifier = Modifier
                            .align(
                                    if (hasImage) {
                                        Alignment.BottomStart
                                    } else {
                                        Alignment.CenterStart
                                    }
                            )
                            .padding(NrkTheme.dimensions.nrkSmall),
                        color = if (hasImage) nrkCoreBlue100 else NrkTheme.colors.text,
                        style = NrkTheme.typography.headline,
                )
            }
            // Sharing is enabled when a url is present.
            PlugBottomBarView(
                    isShare = (plug.url != null),
                    isReadLater = plug.isInReadLater,
                    publishedTimeString = articlePublishedTime,
                    onShareClick = { onShareClick(plug.title, plug.url.orEmpty()) },
                    onReadLaterClick = { onReadLaterClick(plug, imageUrl) },
            )
        }
    }
}

/**
 * Preview of the card with the first sample plug. All callbacks are no-ops.
 */
@Composable
@Preview
private fun MyContentPlugPreview() {
    NrkTheme {
        MyContentPlugView(
                plug = PreviewCategoryPlugScreenModel.firstMyContentPlug,
                onPlugClick = { _, _, _ -> },
                onShareClick = { _, _ -> },
                onReadLaterClick = { _, _ -> },
        )
    }
}

/**
 * Preview of the card with the second sample plug. All callbacks are no-ops.
 */
@Composable
@Preview
private fun MyContentPlugPreviewNoImage() {
    NrkTheme {
        MyContentPlugView(
                plug = PreviewCategoryPlugScreenModel.secondMyContentPlug,
                onPlugClick = { _, _, _ -> },
                onShareClick = { _, _ -> },
                onReadLaterClick = { _, _ -> },
        )
    }
}
