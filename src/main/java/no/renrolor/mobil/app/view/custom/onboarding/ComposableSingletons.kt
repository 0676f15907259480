/*
 * Holds a single composable lambda that draws a centred, padded onboarding label in the theme's
 * light text colour and font family.
 */
package no.renrolor.mobil.app.view.custom.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * The padding wraps the text, so the label measures 40 dp wider and 20 dp taller than its text;
 * the 16 sp line height leaves 3 sp above the 13 sp font.
 */
internal val lambda1: @Composable () -> Unit = {
    Text(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
        textAlign = TextAlign.Center,
        text = "Kom i gang",
        style = TextStyle(
            color = NrkTheme.colors.textLight,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = NrkTheme.typography.fontFamily,
            lineHeight = 16.sp
        )
    )
}
