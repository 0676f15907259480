/*
 * Holds two composable lambdas created once as object fields, so every use shares the same
 * instances: one renders a snackbar through NrkSnackbar, the other renders
 * SubscriptionDetailsScreen with sample data.
 */
package no.renrolor.mobil.app.view.settings.subscription.detail

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import no.renrolor.mobil.app.view.custom.NrkSnackbar
import no.renrolor.mobil.app.view.util.pdSubscriptionDetails
import no.renrolor.mobil.app.view.viewmodel.SubscriptionDetailsResult

/**
 * Each lambda is built by composableLambdaInstance with a fixed integer key and tracked set to
 * false, then cast back to its plain composable function type so it can be called directly.
 */
object `ComposableSingletons$SubscriptionDetailsScreenKt` {
    // Snackbar content used by the subscription details screen
    internal val lambda_1: @Composable (SnackbarData) -> Unit = composableLambdaInstance(
        key = -1347075443,
        tracked = false,
        block = @Composable { it: SnackbarData ->
            NrkSnackbar(it)
        },
    ) as @Composable (SnackbarData) -> Unit

    // Preview content with sample subscription details and no-op callbacks
    internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(
        key = 771245361,
        tracked = false,
        block = @Composable {
            // The title is fixed and the state is always Success wrapping pdSubscriptionDetails,
            // so this rendering shows only the success case.
            SubscriptionDetailsScreen(
                title = "Nyheter",
                screenState = SubscriptionDetailsResult.Success(
                    content = pdSubscriptionDetails,
                ),
                onChanged = {},
                onSendMessage = {},
                onChangeAudioQuality = { _, _, _, _ -> },
                onBackPressed = {},
            )
        },
    ) as @Composable () -> Unit
}
