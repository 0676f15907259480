/*
 * Renders one promoted channel as a horizontal row with a circular icon, the title and an optional
 * description, and a bell button for notifications. The row is clickable only when the model has a
 * url, and a tap passes that url to onChannelClick. The bell sends the channel value, the title
 * and the opposite of the current subscription state to onSubscribeClick. The view keeps no state
 * of its own, so the bell changes only when the caller supplies a new model with isSubscribed
 * updated.
 */
package no.renrolor.mobil.app.view.settings.subscription.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.PromotedChannelScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.conditional
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

@Composable
fun PromotedChannelView(
    channel: PromotedChannelScreenModel,
    onChannelClick: (String) -> Unit,
    onSubscribeClick: (channel: String?, title: String, subscribe: Boolean) -> Unit,
) {
    // One flag drives both the click handling and the chevron, so the row never shows a chevron
    // without also being tappable.
    val isClickable = channel.url != null
    // If icons is null, imageUrl is null and the icon box below stays empty.
    val imageUrl = channel.icons?.getImageUrl(LocalContext.current)

    Row(
        modifier = Modifier
            .background(NrkTheme.colors.background)
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .conditional(isClickable) {
                clickable {
                    // The url property can't be smart-cast from the isClickable check, so it is
                    // read again here, and a null url makes the click do nothing.
                    channel.url?.let { url ->
                        onChannelClick(url)
                    }
                }
            }
            .padding(NrkTheme.dimensions.nrkSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon box, text column and bell button share the row width by weight (1, rowWeight,
        // 1). If rowWeight were 4, for example, the text would get four sixths of the width.
        Box(
            modifier = Modifier
                .weight(1f)
        ) {
            // The box keeps its weighted width even without an image, so the text starts at the
            // same offset in every row.
            if (imageUrl != null) {
                // heightIn caps the image height, aspectRatio(1f) makes it square and CircleShape
                // clips it round. Crop fills that circle without leaving empty bands.
                AsyncImage(
                    model = imageUrl.withCrossfade(),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .heightIn(max = NrkTheme.dimensions.nrkLarge)
                        .aspectRatio(1f)
                        .clip(CircleShape),
                    placeholder = previewPlaceholder(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        Column(
            modifier = Modifier
                .weight(NrkTheme.dimensions.rowWeight)
                .padding(horizontal = NrkTheme.dimensions.nrkSmall)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkExtraExtraSmall),
            ) {
                Text(
                    text = channel.title,
                    style = NrkTheme.typography.subheadRegular,
                    modifier = Modifier.weight(1F, fill = false)
                )
                if (isClickable) {
                    Icon(
                        painterResource(R.drawable.nrk_chevron_right),
                        contentDescription = null,
                        tint = Color.Unspecified,
                    )
                }
            }
            // A null description is left out entirely rather than drawn as an empty line.
            if (channel.description != null) {
                Text(
                    text = channel.description,
                    style = NrkTheme.typography.footnote,
                    color = NrkTheme.colors.subtitle,
                )
            }
        }
        // The requested state is the inverse of the current one, so a subscribed channel sends
        // false and an unsubscribed one sends true.
        IconButton(
            modifier = Modifier.weight(1f),
            onClick = {
                onSubscribeClick(
                    channel.channel,
                    channel.title,
                    channel.isSubscribed.not(),
                )
            }
        ) {
            // The drawable and the accessibility label both follow isSubscribed. The label names
            // the action a tap performs, so it says unsubscribe while the channel is subscribed.
            Icon(
                painter = painterResource(
                    id = if (channel.isSubscribed)
                        R.drawable.nrk_bell__active
                    else
                        R.drawable.nrk_bell
                ),
                contentDescription = stringResource(
                    if (channel.isSubscribed)
                        R.string.unsubscribe_from_notifications
                    else
                        R.string.subscribe_to_notifications
                ),
                tint = Color.Unspecified,
            )
        }
    }
}

/**
 * The preview uses a subscribed sample with a url, so it shows the active bell and the chevron.
 */
@Preview(showBackground = true)
@Composable
private fun PromotedChannelPreview() {
    NrkTheme {
        PromotedChannelView(
            channel = PromotedChannelScreenModel(
                channel = "channel",
                title = "Brennpunkt",
                description = "På brennpunktet løfter vi frem saker fra Sápmi og nordområdene.",
                icons = PreviewContent.imageList,
                isSubscribed = true,
                url = "https://tv.example/serie/brennpunkt",
            ),
            onChannelClick = {},
            onSubscribeClick = { _, _, _, -> },
        )
    }
}
