/*
 * Previews NewsCenterVideoThumbnailView in two states, first with the sample video and then with a
 * sample whose stream is not yet available, each with a click handler that does nothing.
 */
package no.renrolor.mobil.app.view.newscenter

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.util.pdVideo
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.util.pdVideoStreamNotAvailableYet

@Composable
@PreviewOnDeviceOrEmulator
private fun NewsCenterVideoThumbnailViewPreview() {
    NewsCenterVideoThumbnailView(
        pdVideo,
        onPlayVideoClick = { _ -> },
    )
}

@Preview(showBackground = true)
@Composable
private fun NewsCenterVideoThumbnailViewNotAvailablePreview() {
    // The trailing lambda binds to the view's last parameter and does nothing.
    NewsCenterVideoThumbnailView(
        pdVideoStreamNotAvailableYet
    ) {}
}
