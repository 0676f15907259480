/*
 * Keeps three composable lambdas in static fields, so each is built once and reused instead of
 * being created again on every call. The first draws the active bell icon in its own colors. The
 * second renders MySubscriptionItemView with a fixed channel and title. The third wraps the second
 * in a Surface on the theme body background.
 */
package no.renrolor.mobil.app.view.settings.subscription.mysubscriptions

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.material.Surface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.MySubscriptionScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme

@Suppress("Unused")
internal object ComposableSingletonsMySubscriptionItemViewKt {
    @Suppress("FunctionName")
    @JvmField
    val `lambda-1`: @Composable () -> Unit = @Composable {
        // A tint of Color.Unspecified keeps the drawable's own colors instead of recoloring it.
        Icon(
            painter = painterResource(id = R.drawable.nrk_bell__active),
            contentDescription = stringResource(R.string.unsubscribe_from_notifications),
            tint = Color.Unspecified
        )
    }

    @Suppress("FunctionName")
    @JvmField
    val `lambda-2`: @Composable () -> Unit = @Composable {
        // The callback ignores both of its arguments, so a click here does nothing.
        MySubscriptionItemView(
            mySubscription = MySubscriptionScreenModel(
                channel = "breaking_news",
                title = "Ukraina soahtedilis / Doarro Ukrainian og masse andre tekst"
            ),
            onShowConfirmUnsubscribeDialogClick = { _, _ -> }
        )
    }

    @Suppress("FunctionName")
    @JvmField
    val `lambda-3`: @Composable () -> Unit = @Composable {
        // Passes the existing lambda-2 field as the Surface content rather than creating a new
        // lambda.
        Surface(content = `lambda-2`, color = NrkTheme.colors.bodyBackground)
    }
}
