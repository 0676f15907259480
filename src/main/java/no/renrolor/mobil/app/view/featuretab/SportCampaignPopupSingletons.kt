/*
 * Holds a fixed composable that shows SportCampaignPopup as already subscribed, with no-op
 * callbacks and a new, empty error flow.
 */
package no.renrolor.mobil.app.view.featuretab

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableSharedFlow

val lambda1: @Composable () -> Unit = {
    SportCampaignPopup(
        onClose = {},
        onAcceptTap = {},
        didSubscribeToSport = true,
        errorEvents = MutableSharedFlow(),
    )
}
