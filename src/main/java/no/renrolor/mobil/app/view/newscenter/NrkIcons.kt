package no.renrolor.mobil.app.view.newscenter

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import no.renrolor.mobil.app.R

/**
 * Icons drawn by the news center's player controls.
 */
internal object NrkIcons {
    /**
     * The expand-to-fullscreen icon, tinted and sized by the caller.
     */
    @Composable
    fun ExpandIcon(contentDescription: String, tint: Color, size: Dp) {
        Icon(
            painter = painterResource(R.drawable.ic_fullscreen),
            contentDescription = contentDescription,
            tint = tint,
            modifier = Modifier.size(size),
        )
    }
}
