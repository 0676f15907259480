/*
 * Holds one stored composable lambda that draws the onboarding popup content on a surface in the
 * theme's background color.
 */
package no.renrolor.mobil.app.view.explore

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.theme.NrkTheme

object ExploreOnboardingPopupContentViewComposableSingletons {
    internal val lambda1: @Composable () -> Unit =
        @Composable {
            // The surface paints bodyBackground behind the content, which gets fixed page values
            // of 1 and 3 total.
            Surface(color = NrkTheme.colors.bodyBackground) {
                ExploreOnboardingPopupContentViewContent(pageIndex = 1, totalPages = 3)
            }
        }
}
