/*
 * Draws one button centered in a full-width row, filled with the caller's background color and
 * labeled in semibold footnote text in the secondary color. Each click is forwarded to the
 * caller's onClick.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * The row fills the width and centers its content, while the button only wraps its label, so the
 * button sits horizontally centered.
 */
@Composable
fun ListButtonComposable(text: String, backgroundColor: Color, colorSecondary: Color, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // A null elevation means the button draws no shadow, and the 15 dp horizontal padding
        // keeps space between the button and the row's edges.
        Button(
            onClick = { onClick() },
            modifier = Modifier
                .padding(
                    horizontal = 15.dp,
                ),
            elevation = null,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor,
            ),
        ) {
            // Setting color here overrides the button's default content color, so the label
            // follows colorSecondary instead.
            Text(
                text = text,
                color = colorSecondary,
                fontWeight = FontWeight.SemiBold,
                style = NrkTheme.typography.footnote,
            )
        }
    }
}
