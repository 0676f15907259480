/*
 * Holds fixed composable lambdas as object properties, so each is created once and reused. Five of
 * them draw player icons from drawable and string resources. lambda-6 wraps the fullscreen icon
 * from lambda-5 in an IconButton. lambda-7 renders PlayerControlsView with fixed arguments and
 * passes lambda-6 in as a slot. Its durations become 10000 and 30000 milliseconds through
 * inWholeMilliseconds.
 */
package no.renrolor.mobil.app.view.player

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import kotlin.time.Duration.Companion.seconds
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@Suppress("ktlint")
object `ComposableSingletons$PlayerControlsViewKt` {

    /**
     * The close icon is tinted white and reads its accessibility label from the close string
     * resource.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.nrk_close),
            stringResource(R.string.close),
            tint = Color.White
        )
    }

    /**
     * Color.Unspecified applies no tint, so the picture-in-picture drawable keeps its own colors.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_nrk_media_picture_in_picture),
            stringResource(R.string.picture_in_picture),
            tint = Color.Unspecified
        )
    }

    /**
     * Rewind and forward both size to the theme's rewindFastForwardButtonSize, so changing that
     * one dimension resizes both; the white tint is passed positionally.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.nrk_media_rwd_15sec),
            stringResource(R.string.rewind),
            Modifier.size(NrkTheme.dimensions.rewindFastForwardButtonSize),
            Color.White
        )
    }

    internal val `lambda-4`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.nrk_media_ffw_15sec),
            stringResource(R.string.forward),
            Modifier.size(NrkTheme.dimensions.rewindFastForwardButtonSize),
            Color.White
        )
    }

    /**
     * A null content description makes accessibility services treat the fullscreen icon as
     * decorative.
     */
    internal val `lambda-5`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_fullscreen),
            null,
            tint = Color.Unspecified
        )
    }

    /**
     * The empty onClick makes the button do nothing when tapped, while still drawing lambda-5 as
     * its content.
     */
    internal val `lambda-6`: @Composable () -> Unit = {
        IconButton(
            onClick = {},
            content = `lambda-5`
        )
    }

    // Preview of the player controls with placeholder callbacks
    internal val `lambda-7`: @Composable () -> Unit = {
        PlayerControlsView(
            true,
            false,
            false,
            true,
            null,
            10.seconds.inWholeMilliseconds,
            30.seconds.inWholeMilliseconds,
            50,
            {},
            {},
            {},
            {},
            `lambda-6`,
            Modifier.fillMaxSize(),
            {},
            {},
            {},
            {},
            "Duplantis forbedret egen verdensrekord: - Han nærmer seg himmelen"
        )
    }
}
