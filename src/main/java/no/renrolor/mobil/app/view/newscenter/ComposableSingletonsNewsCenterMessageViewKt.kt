/*
 * Holds three composable lambdas as fields of a singleton object, so each one is created only
 * once. lambda2 draws NewsCenterMessageView for the sample message pdNewsCenterMessage1. It passes
 * no image pager and no player, a web view height of zero, a default PlayerUiState and remembered
 * callbacks that do nothing. lambda3 shows that same content inside a Surface filled with the
 * theme background colour.
 */
package no.renrolor.mobil.app.view.newscenter

import android.view.SurfaceView
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import no.renrolor.mobil.app.view.screenmodels.ImagesScreenModel
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState
import no.renrolor.mobil.app.view.screenmodels.VideoScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.pdNewsCenterMessage1

/**
 * Fields are set up in declaration order, but lambda3 reads lambda2 only when lambda3 runs, so
 * moving the fields around would not hand Surface a content that is not yet set.
 */
object ComposableSingletonsNewsCenterMessageViewKt {
    /**
     * Takes no parameters and emits nothing, so calling it adds no UI.
     */
    internal val lambda1: @Composable() (() -> Unit) = { }

    // Preview content: sample message with no-op callbacks
    internal val lambda2: @Composable() (() -> Unit) = {
        val model = pdNewsCenterMessage1
        val listState = rememberLazyListState()
        val click: () -> Unit = remember { {} }
        val playerUiState = PlayerUiState()
        val setSurfaceView: (SurfaceView) -> Unit = remember { { _ -> } }
        val onPauseMedia: () -> Unit = remember { {} }
        val onTimeBarSeekEnd: () -> Unit = remember { {} }
        val onTimeBarSeekChanged: (Float) -> Unit = remember { { _ -> } }
        val playMedia: () -> Unit = remember { {} }
        val stopMedia: () -> Unit = remember { {} }
        val openContentList: (ImagesScreenModel) -> Unit = remember { { _ -> } }
        val openVideo: (VideoScreenModel) -> Unit = remember { { _ -> } }
        val refreshVideo: (VideoScreenModel, Int) -> Unit = remember { { _, _ -> } }
        val onPodcast: (String) -> Unit = remember { { _ -> } }
        val onThumbnail: (String?, String, Boolean) -> Unit = remember { { _, _, _ -> } }
        NewsCenterMessageView(
            model = model,
            listState = listState,
            imagePagerState = null,
            onBackClick = click,
            webViewHeight = 0,
            uiState = playerUiState,
            player = null,
            isPlaying = false,
            setSurfaceView = setSurfaceView,
            onPauseMedia = onPauseMedia,
            onTimeBarSeekEnd = onTimeBarSeekEnd,
            onTimeBarSeekChanged = onTimeBarSeekChanged,
            playMedia = playMedia,
            stopMedia = stopMedia,
            openContentList = openContentList,
            openVideo = openVideo,
            refreshVideo = refreshVideo,
            onPodcast = onPodcast,
            onThumbnail = onThumbnail
        )
    }

    /**
     * Gives lambda2 to the Surface as its content, so the message view is drawn over
     * NrkTheme.colors.background rather than an empty background.
     */
    internal val lambda3: @Composable() (() -> Unit) = {
        Surface(color = NrkTheme.colors.background, content = lambda2)
    }
}
