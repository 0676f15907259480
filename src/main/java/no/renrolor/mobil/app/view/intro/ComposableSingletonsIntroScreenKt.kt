/*
 * Keeps two composable lambdas as values of a singleton object, so each is built once and then
 * reused.
 */
package no.renrolor.mobil.app.view.intro

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.custom.NrkSnackbar

object ComposableSingletonsIntroScreenKt {
    /**
     * Draws each snackbar message through the app's NrkSnackbar.
     */
    internal val lambda_1: @Composable (SnackbarData) -> Unit = { NrkSnackbar(it) }

    // Intro screen with no-op callbacks and a three-page pager
    internal val lambda_2: @Composable () -> Unit = {
        IntroScreen({}, false, {}, {}, {}, rememberPagerState(pageCount = { 3 }))
    }
}
