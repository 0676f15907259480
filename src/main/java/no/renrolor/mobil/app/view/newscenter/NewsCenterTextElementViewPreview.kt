/*
 * Renders NewsCenterTextElementView with the sample HTML text and a URL click handler that does
 * nothing, for previews.
 */
package no.renrolor.mobil.app.view.newscenter

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.pdHtmlText

@Composable
@PreviewOnDeviceOrEmulator
fun NewsCenterTextElementViewPreview() {
    // The Surface supplies the theme's background colour behind the text.
    Surface(color = NrkTheme.colors.background) {
        NewsCenterTextElementView(
            htmlText = pdHtmlText,
            onUrlClick = { _ -> },
        )
    }
}
