/*
 * Holds composable lambdas as fields of nested singleton objects, so each is created once and
 * reused. One draws a close icon, and the other renders the full-screen image screen with fixed
 * values.
 */
package no.renrolor.mobil.app.view.fullscreenimage

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.renrolor.mobil.app.R

internal object ComposableSingletons {

    object FullscreenImageScreenKt {

        /**
         * The icon is tinted white whatever the theme, and the string resource serves as its
         * accessibility description.
         */
        internal val lambda1 = @Composable {
            Icon(
                painterResource(R.drawable.nrk_close),
                stringResource(R.string.close),
                tint = Color.White
            )
        }

        /**
         * Renders the screen with fixed sample values; onCloseClick does nothing here, so the close
         * button has no effect.
         */
        internal val lambda2 = @Composable {
            FullscreenImageScreen(
                imageUrl = "https://images.example/preview-image",
                contentDescription = "contentDescription",
                credit = "FOTO: KARI HANSEN / AP",
                onCloseClick = {}
            )
        }
    }
}
