package no.renrolor.mobil.app.view.newscenter

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.util.pdVideoStreamNotAvailableYet

@Preview(showBackground = true)
@Composable
fun NewsCenterVideoThumbnailViewPreview() {
    // Empty trailing lambda, so interacting with the preview does nothing.
    NewsCenterVideoThumbnailView(
        pdVideoStreamNotAvailableYet
    ) {}
}
