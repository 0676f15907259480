/*
 * Holds one stored composable lambda that renders ExploreOnboardingPopupView with an empty
 * trailing lambda.
 */
package no.renrolor.mobil.app.view.explore

import androidx.compose.runtime.Composable

object ExploreOnboardingPopupViewComposableSingletons {
    internal val lambda1: @Composable () -> Unit =
        @Composable {
            ExploreOnboardingPopupView {}
        }
}
