package no.renrolor.mobil.app.view.newscenter

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState
import no.renrolor.mobil.app.view.util.pdNewsCenter
import no.renrolor.mobil.app.view.viewmodel.NewsCenterResult

@Composable
@PreviewOnDeviceOrEmulator
fun NewsCenterScreenPreview() {
    val result = NewsCenterResult.Success(newscenterResponse = pdNewsCenter)
    val state = PlayerUiState()
    // Arguments after elapsedSeconds are positional and bind by parameter order. Kotlin accepts
    // this only while each named argument before them is in its own position, so reordering the
    // parameters breaks this call.
    NewsCenterScreen(
        newsCenterState = result,
        shouldPreloadMedia = true,
        deviceType = "Sport",
        currentScrollPosition = 0,
        onScroll = {},
        onEnterClipIdPanel = { _ -> },
        goToNrkTvShareClipOrEpisode = { _, _, _, _ -> },
        onClose = {},
        currentPlayerState = state,
        currentlyPlayingMediaData = null,
        elapsedSeconds = false,
        null,
        { _ -> },
        {},
        {},
        { _ -> },
        {},
        {},
        { _, _ -> },
        { _ -> },
        { _ -> },
        {},
    )
}
