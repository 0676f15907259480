/*
 * Shows one image filling the screen on a black background, with a close button and an optional
 * credit line laid over it. A tap anywhere flips a remembered flag that fades this overlay in or
 * out, while the image itself stays in place. System bars are asked to be visible only in
 * portrait. Closing the screen is left to the caller through onCloseClick.
 */
package no.renrolor.mobil.app.view.fullscreenimage

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import coil.compose.AsyncImage
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkBlack
import no.renrolor.mobil.app.view.theme.nrkGray100
import no.renrolor.mobil.app.view.util.SetSystemUIVisibility
import no.renrolor.mobil.app.view.util.isLandscape
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

@Composable
fun FullscreenImageScreen(
    imageUrl: String,
    contentDescription: String?,
    credit: String?,
    onCloseClick: () -> Unit
) {
    val configuration = LocalConfiguration.current
    // Reading LocalConfiguration during composition makes this run again when the orientation
    // changes, so bars are hidden in landscape and shown in portrait.
    SetSystemUIVisibility(visible = configuration.isLandscape().not())

    // The overlay starts shown, and remember keeps the flag across recompositions.
    var visible by remember { mutableStateOf(true) }
    // This interaction source, paired with indication = null below, lets a tap toggle the overlay
    // without drawing a ripple over the whole image.
    val source = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(nrkBlack)
            // Tapping anywhere toggles the close button and credit overlay
            .clickable(indication = null, interactionSource = source) {
                visible = visible.not()
            }
    ) {
        // The image is declared first, so the Box draws it beneath the overlay.
        AsyncImage(
            model = imageUrl.withCrossfade(),
            contentDescription = contentDescription,
            placeholder = previewPlaceholder(),
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
        )
        // Both fades take 350 ms, and the button and credit fade together because they share this
        // block.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(animationSpec = tween(350)),
            exit = fadeOut(animationSpec = tween(350))
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The button handles its own click, so pressing it calls onCloseClick without also
                // toggling the overlay. Once the overlay has faded out, the button is gone and a
                // tap only brings it back.
                IconButton(
                    onClick = onCloseClick,
                    modifier = Modifier.align(Alignment.TopStart)
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null
                    )
                }
                // With a null credit, only the close button is shown.
                if (credit != null) {
                    Text(
                        text = credit,
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(NrkTheme.dimensions.defaultPageMargin),
                        color = nrkGray100,
                        style = NrkTheme.typography.label
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun FullscreenImageScreenPreview() {
    NrkTheme {
        // imageUrl is cut from doubled lorem ipsum text: substringAfter drops everything up to the
        // first space, and substringBeforeLast drops the last word.
        FullscreenImageScreen(
            imageUrl = LoremIpsum().values.first().repeat(2)
                .substringBeforeLast(" ").substringAfter(" "),
            contentDescription = null,
            credit = "Kreditering: Fotograf Eksempel",
            onCloseClick = {}
        )
    }
}
