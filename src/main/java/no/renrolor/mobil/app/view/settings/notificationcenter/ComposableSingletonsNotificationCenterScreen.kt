/*
 * Holds two composable lambdas, each built once as a field of a singleton object. One draws a
 * snackbar from its data. The other renders NotificationCenterScreen with fixed sample data.
 */
package no.renrolor.mobil.app.view.settings.notificationcenter

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.MutableSharedFlow
import no.renrolor.mobil.app.view.custom.NrkSnackbar
import no.renrolor.mobil.app.view.util.pdSavedNotifications
import no.renrolor.mobil.app.view.viewmodel.NotificationsResult
import no.renrolor.mobil.app.view.viewmodel.SubscriptionResult

/**
 * The casts from composableLambdaInstance to the generic Function2 and Function3 types are
 * unchecked, and this suppression hides the warnings for both.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$NotificationCenterScreenKt` {

    /**
     * Compose passes the lambda its SnackbarData plus a Composer and an Int of change flags. The
     * number is the lambda's group key, and false leaves it untracked.
     */
    internal val lambda_1: Function3<SnackbarData, Composer, Int, Unit> = composableLambdaInstance(
        1178949199,
        false,
        @Composable { snackbarData: SnackbarData ->
            NrkSnackbar(snackbarData)
        }
    ) as Function3<SnackbarData, Composer, Int, Unit>

    /**
     * Every callback is a no-op whose parameters match what the screen expects, and the
     * MutableSharedFlow starts empty, so nothing happens behind the screen's actions.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -313170455,
        false,
        @Composable {
            // Preview: saved notifications, subscriptions turned off
            NotificationCenterScreen(
                NotificationsResult.Success(pdSavedNotifications),
                SubscriptionResult.Off,
                {},
                {},
                {},
                {},
                MutableSharedFlow(),
                { _: Int -> },
                { _: String, _: String -> },
                { _: String?, _: String? -> },
                { _: String -> },
                {},
                { _: String?, _: String, _: Boolean, _: () -> Unit -> },
                {},
                Modifier
            )
        }
    ) as Function2<Composer, Int, Unit>
}
