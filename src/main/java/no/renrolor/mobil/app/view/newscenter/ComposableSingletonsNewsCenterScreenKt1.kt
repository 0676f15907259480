/*
 * Lets the object be called like a composable function: calling it with a SnackbarData draws that
 * snackbar through NrkSnackbar.
 */
package no.renrolor.mobil.app.view.newscenter

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.custom.NrkSnackbar

internal object ComposableSingletonsNewsCenterScreenKt1 {
    @Composable
    operator fun invoke(it: SnackbarData) = NrkSnackbar(it)
}
