/*
 * Wraps VideoNotificationPreview in a Material Surface, so the sample screen draws over a surface
 * background.
 */
package no.renrolor.mobil.app.view.notification

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
fun VideoNotificationSurfacePreview() {
    Surface {
        VideoNotificationPreview()
    }
}
