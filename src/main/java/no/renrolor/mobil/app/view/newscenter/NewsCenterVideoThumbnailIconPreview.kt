/*
 * Previews the play icon on its own: the nrk_media_play drawable, sized to the theme's play/pause
 * button size and tinted white, with the play string as its accessibility description.
 */
package no.renrolor.mobil.app.view.newscenter

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
@PreviewOnDeviceOrEmulator
fun NewsCenterVideoThumbnailIconPreview() {
    // The tint replaces the drawable's own colours with plain white.
    Icon(
        painter = painterResource(id = R.drawable.nrk_media_play),
        contentDescription = stringResource(R.string.play),
        modifier = Modifier.size(NrkTheme.dimensions.playPauseButtonSize),
        tint = Color.White,
    )
}
