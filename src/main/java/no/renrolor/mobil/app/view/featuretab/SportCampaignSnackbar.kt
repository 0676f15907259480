/*
 * Creates a handler that reports a subscription change in a snackbar, with a
 * notifications-activated message for true and a deactivated message for false.
 */
package no.renrolor.mobil.app.view.featuretab

import android.content.Context
import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R

fun subscriptionChangeHandler(
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    context: Context,
): suspend (Boolean) -> Unit = { subscribed ->
    scope.launch {
        snackbarHostState.showSnackbar(
            message = context.getString(
                if (subscribed) {
                    R.string.notifications_activated
                } else {
                    R.string.notifications_deactivated
                },
            ),
        )
    }
}
