package no.renrolor.mobil.app.view.newscenter

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState
import no.renrolor.mobil.app.view.util.pdNewsCenter
import no.renrolor.mobil.app.view.viewmodel.NewsCenterResult

@Composable
@PreviewOnDeviceOrEmulator
private fun NewsCenterScreenPreview() {
    val result = NewsCenterResult.Success(newsCenter = pdNewsCenter)
    val state = PlayerUiState()
    // Arguments after controlsVisible are positional and bind by parameter order. Kotlin accepts
    // this only while each named argument before them is in its own position, so reordering the
    // parameters breaks this call.
    NewsCenterScreen(
        newsCenterResult = result,
        isRefreshing = true,
        title = "Sport",
        scrollToIndex = 0,
        onBackClick = {},
        onUrlClick = { _ -> },
        onSubscribeClick = { _, _, _, _ -> },
        onRefresh = {},
        playerUiState = state,
        userSeekTime = null,
        controlsVisible = false,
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
