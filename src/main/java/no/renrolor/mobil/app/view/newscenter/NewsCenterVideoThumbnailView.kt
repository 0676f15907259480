/*
 * Draws a video thumbnail inside a box whose size follows the video's aspect ratio. An optional
 * cropped image with darkTint(0.5F) sits underneath. A centred play button appears when the video
 * is playable, and otherwise a black label can explain why it isn't. Tapping the button passes the
 * same VideoScreenModel back to onPlayVideoClick.
 */
package no.renrolor.mobil.app.view.newscenter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.VideoScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.darkTint
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

@Composable
fun NewsCenterVideoThumbnailView(
    video: VideoScreenModel,
    onPlayVideoClick: (VideoScreenModel) -> Unit
) {
    // The width fills the parent and the height is width divided by aspectRatio, so 360dp at 16/9
    // gives 202.5dp; Compose throws if the ratio isn't positive.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(video.aspectRatio)
    ) {
        // With a null URL no image is drawn, but the box still keeps its size.
        video.thumbnailImageUrl?.let { url ->
            AsyncImage(
                model = url.withCrossfade(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = previewPlaceholder(),
                contentScale = ContentScale.Crop,
                colorFilter = darkTint(0.5F)
            )
        }
        if (video.isPlayable) {
            IconButton(
                modifier = Modifier.align(Alignment.Center),
                onClick = remember(onPlayVideoClick, video) { { onPlayVideoClick(video) } }
            ) {
                NewsCenterVideoThumbnailIconPreview()
            }
        }
        // Message shown over the thumbnail when the video can't be played
        val text: String? = when {
            video.streamNotAvailableYet -> stringResource(id = R.string.program_not_available_yet)
            video.usageRightsHasExpired -> if (video.isLive) stringResource(id = R.string.live_broadcast_ended) else stringResource(id = R.string.program_not_available_anymore)
            video.isGeoBlocked -> stringResource(id = R.string.video_no_rights)
            else -> null
        }
        // A playable video never shows the label, and a non-playable video with none of the three
        // flags shows neither the button nor the label.
        if (!video.isPlayable && text != null) {
            Box(
                Modifier
                    .background(Color.Black)
                    .align(Alignment.Center)
            ) {
                Text(
                    text,
                    color = Color.White,
                    style = NrkTheme.typography.label
                )
            }
        }
    }
}

@Preview
@Composable
private fun NewsCenterVideoThumbnailPreview() {
    NrkTheme {
    }
}

@Preview
@Composable
private fun NewsCenterVideoThumbnailStreamNotAvailableYetPreview() {
    NrkTheme {
    }
}
