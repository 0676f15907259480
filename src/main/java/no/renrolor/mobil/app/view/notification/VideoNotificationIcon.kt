/*
 * Shows the fullscreen drawable as a Compose icon, using the fullscreen string as its
 * accessibility description.
 */
package no.renrolor.mobil.app.view.notification

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.renrolor.mobil.app.R

@Composable
fun VideoNotificationIcon() {
    // A Color.Unspecified tint keeps the drawable's own colours instead of the default content
    // tint.
    Icon(
        painter = painterResource(id = R.drawable.image_fullscreen),
        contentDescription = stringResource(id = R.string.fullscreen),
        tint = Color.Unspecified,
    )
}
