/*
 * Holds composable lambdas in fields so each can be reused without being rebuilt.
 * ExploreSubscriptionsViewKt renders the notification-settings label, and renders
 * ExploreSubscriptionsView with pdSubscriptions and empty callbacks inside a themed Surface.
 * PromotedChannelViewKt renders PromotedChannelView with a fixed model. lambda3 calls lambda2, so
 * the two must stay in step.
 */
package no.renrolor.mobil.app.view.settings.subscription.explore

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.PromotedChannelScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.pdImages16_9
import no.renrolor.mobil.app.view.util.pdSubscriptions

/**
 * Each val is set once, when its nested object is first used, and that one lambda instance is
 * shared by every caller.
 */
internal object ComposableSingletons {
    object ExploreSubscriptionsViewKt {
        /**
         * The two-argument padding overload applies nrkMedium horizontally and nrkExtraSmall
         * vertically.
         */
        val lambda1: @Composable () -> Unit = {
            Text(
                stringResource(R.string.open_notification_settings),
                style = NrkTheme.typography.subhead,
                modifier = Modifier.padding(NrkTheme.dimensions.nrkMedium, NrkTheme.dimensions.nrkExtraSmall)
            )
        }
        /**
         * Every callback ignores its arguments, so interacting with this rendered view changes
         * nothing.
         */
        val lambda2: @Composable () -> Unit = {
            ExploreSubscriptionsView(
                false,
                { },
                pdSubscriptions,
                { _, _, _ -> },
                { _, _ -> },
                { _ -> },
            )
        }
        val lambda3: @Composable () -> Unit = {
            Surface(color = NrkTheme.colors.bodyBackground) {
                // Calling lambda2 here puts ExploreSubscriptionsView on the bodyBackground colour,
                // so any change to lambda2 also changes what lambda3 shows.
                lambda2()
            }
        }
    }
    object PromotedChannelViewKt {
        /**
         * The model's arguments are positional, so their order must match
         * PromotedChannelScreenModel's constructor; null and true fill its last two slots.
         */
        val lambda1: @Composable () -> Unit = {
            PromotedChannelView(
                promotedChannelScreenModel =
                PromotedChannelScreenModel(
                    "Nyhetsvarsel",
                    "renrolor.no",
                    "Vær den første som vet: De viktigste hendelsene og sakene.",
                    pdImages16_9,
                    null,
                    true
                ),
                onClickedPromotedChannel = { },
                trackItem = { _, _, _ -> }
            )
        }
    }
}
