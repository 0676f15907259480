/*
 * Renders a Material snackbar that uses the theme's text color as its fill and the theme's
 * background color for the message and action, the reverse of the usual scheme. It also includes a
 * preview with a fixed sample message.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun NrkSnackbar(data: SnackbarData) {
    Snackbar(
        snackbarData = data,
        backgroundColor = NrkTheme.colors.text,
        contentColor = NrkTheme.colors.background,
        actionColor = NrkTheme.colors.background,
    )
}

/**
 * This preview supplies an inline SnackbarData whose dismiss and performAction do nothing, so the
 * snackbar can be drawn without a host state behind it.
 */
@Composable
@Preview
private fun NrkSnackbarPreview() {
    NrkTheme {
        NrkSnackbar(
            object : SnackbarData {
                override fun dismiss() {}
                override fun performAction() {}
                override val actionLabel: String = "action"
                override val message: String = "message"
                override val duration: SnackbarDuration = SnackbarDuration.Short
            },
        )
    }
}
