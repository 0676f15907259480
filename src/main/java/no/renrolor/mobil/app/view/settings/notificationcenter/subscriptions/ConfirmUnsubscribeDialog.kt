/*
 * Shows a yes/no alert that asks whether to stop following a topic. Tapping "Ja" calls onConfirm,
 * while tapping "Nei", pressing back or tapping outside calls onDismiss. The dialog holds no
 * visibility state, so the caller decides when to show it and must stop composing it after either
 * callback.
 */
package no.renrolor.mobil.app.view.settings.notificationcenter.subscriptions

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
internal fun ConfirmUnsubscribeDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Both buttons have a transparent background and no elevation, so they look like plain text
    // actions on the themed dialog background.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { onConfirm() },
                elevation = null,
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
            ) {
                Text("Ja")
            }
        },
        dismissButton = {
            Button(
                onClick = onDismiss,
                elevation = null,
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
            ) {
                Text("Nei")
            }
        },
        text = {
            Text("Vil du slutte å følge dette emnet?")
        },
        backgroundColor = NrkTheme.colors.background,
        contentColor = NrkTheme.colors.text,
    )
}

@Preview(apiLevel = 33)
@Composable
private fun ConfirmUnsubscribeDialogPreview() {
    NrkTheme {
        ConfirmUnsubscribeDialog(
            onConfirm = {},
            onDismiss = {},
        )
    }
}
