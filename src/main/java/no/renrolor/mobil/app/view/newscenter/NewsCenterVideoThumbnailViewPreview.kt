package no.renrolor.mobil.app.view.newscenter

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.util.pdVideo

@Composable
@PreviewOnDeviceOrEmulator
private fun NewsCenterVideoThumbnailViewPreview() {
    // The click callback is a no-op, so tapping play does nothing.
    NewsCenterVideoThumbnailView(
        pdVideo,
        onPlayButtonVideoClicked = { _ -> },
    )
}
