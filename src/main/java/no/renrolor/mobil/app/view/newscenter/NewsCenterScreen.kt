/*
 * Shows a news center page inside a Scaffold with a top bar and a snackbar host, and renders one
 * of three states from newsCenterResult: loading, error, or a pull-to-refresh list of messages.
 * Data and refresh state come in as parameters, and every user action is passed back up through
 * callbacks, so the screen holds only UI state: the snackbar host, the list scroll position and a
 * one-time scroll flag. All list items share a single set of player state and player callbacks.
 * The screen tells them apart only by the item index and currentlyPlayingIndex.
 */
package no.renrolor.mobil.app.view.newscenter

import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.custom.uistate.ErrorView
import no.renrolor.mobil.app.view.custom.uistate.LoadingView
import no.renrolor.mobil.app.view.screenmodels.ImagesScreenModel
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState
import no.renrolor.mobil.app.view.screenmodels.VideoScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.SnackbarUtil
import no.renrolor.mobil.app.view.viewmodel.NewsCenterResult

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NewsCenterScreen(
    newsCenterResult: NewsCenterResult,
    isRefreshing: Boolean,
    title: String,
    scrollToIndex: Int,
    onBackClick: () -> Unit,
    onUrlClick: (String) -> Unit,
    onSubscribeClick: (String?, String, Boolean, () -> Unit) -> Unit,
    onRefresh: () -> Unit,
    playerUiState: PlayerUiState,
    userSeekTime: Long?,
    controlsVisible: Boolean,
    currentlyPlayingIndex: Int?,
    setVideoSurface: (SurfaceView) -> Unit,
    toggleControlsVisible: () -> Unit,
    onPlayPauseClick: () -> Unit,
    onSeeking: (Float) -> Unit,
    onSeekFinished: () -> Unit,
    onSeekToLiveClick: () -> Unit,
    onPlayVideoClick: (VideoScreenModel, Int) -> Unit,
    onFullscreenImageClick: (ImagesScreenModel) -> Unit,
    onFullscreenVideoClick: (VideoScreenModel) -> Unit,
    pauseVideo: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Remembered with scope and context as keys, so the same lambda instance is kept across
    // recompositions and rebuilt only when one of those changes. That keeps the per-item remember
    // keys below stable.
    val showNotificationsDisabledSnackbar: () -> Unit = remember(scope, context) {
        {
            // The snackbar is shown in a coroutine from the composition's scope, so this callback
            // can be called from plain click code and returns at once. The launched job is
            // cancelled when the screen leaves composition.
            scope.launch {
                SnackbarUtil.showNotificationsDisabled(snackbarHostState, context)
            }
            // launch returns a Job, and this makes the lambda's last value Unit to match the
            // declared () -> Unit type.
            Unit
        }
    }
    Scaffold(
        topBar = { NrkTopBarView(title = title, onBackClick = onBackClick) },
        snackbarHost = { SnackbarHost(snackbarHostState) { snackbarData -> Snackbar(snackbarData) } },
        content = { paddingValues ->
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                color = NrkTheme.colors.background,
            ) {
                // Pull-to-refresh exists only in the Success branch, so the Loading and Failure
                // states offer no refresh gesture from this screen.
                when (newsCenterResult) {
                    is NewsCenterResult.Loading -> {
                        LoadingView()
                    }
                    is NewsCenterResult.Failure -> {
                        ErrorView()
                    }
                    is NewsCenterResult.Success -> {
                        // The indicator follows isRefreshing as given by the caller. onRefresh
                        // only asks for a refresh, and the caller must set isRefreshing back to
                        // false for the spinner to stop.
                        val pullRefreshState = rememberPullRefreshState(isRefreshing, onRefresh = onRefresh)
                        Box(Modifier.pullRefresh(pullRefreshState)) {
                            val listState = rememberLazyListState()
                            // rememberSaveable keeps the flag through configuration changes.
                            // Because it lives inside the Success branch, it starts as false again
                            // if the result leaves Success and comes back, and the scroll then
                            // runs again.
                            var hasScrolled by rememberSaveable { mutableStateOf(false) }
                            // Scroll to the requested message only once, also across configuration changes
                            LaunchedEffect(Unit) {
                                if (!hasScrolled) {
                                    // Animated rather than instant, so the list visibly moves to
                                    // the message at scrollToIndex. For example, with
                                    // scrollToIndex = 3 the fourth message is brought to the top
                                    // of the viewport.
                                    listState.animateScrollToItem(scrollToIndex)
                                    hasScrolled = true
                                }
                            }
                            // The list background differs from the Surface colour behind it.
                            // Horizontal padding applies the page margin and no vertical padding
                            // is added.
                            LazyColumn(
                                modifier = Modifier.background(NrkTheme.colors.menuBackground),
                                state = listState,
                                contentPadding = PaddingValues(
                                    horizontal = NrkTheme.dimensions.defaultPageMargin,
                                    vertical = 0.dp
                                ),
                            ) {

                                // The message's position in the list is passed as videoIndex, next
                                // to currentlyPlayingIndex, so each item can compare the two to
                                // know whether it is the one playing.
                                itemsIndexed(newsCenterResult.newsCenter.messages) { index, message ->
                                    val onSubscribe: (String?, String, Boolean) -> Unit =
                                        remember(onSubscribeClick, showNotificationsDisabledSnackbar) {
                                            { channel, title, subscribe ->
                                                onSubscribeClick(channel, title, subscribe, showNotificationsDisabledSnackbar)
                                            }
                                        }


                                    // Every item receives the same playerUiState, userSeekTime,
                                    // controlsVisible and player callbacks. The state is shared
                                    // across items, not kept per item.
                                    NewsCenterMessageView(
                                        newsCenterMessage = message,
                                        listState = listState,
                                        currentlyPlayingIndex = currentlyPlayingIndex,
                                        pauseVideo = pauseVideo,
                                        videoIndex = index,
                                        playerUiState = playerUiState,
                                        userSeekTime = userSeekTime,
                                        controlsVisible = controlsVisible,
                                        setVideoSurface = setVideoSurface,
                                        toggleControlsVisible = toggleControlsVisible,
                                        onPlayPauseClick = onPlayPauseClick,
                                        onSeeking = onSeeking,
                                        onSeekFinished = onSeekFinished,
                                        onSeekToLiveClick = onSeekToLiveClick,
                                        onFullscreenImageClick = onFullscreenImageClick,
                                        onFullscreenVideoClick = onFullscreenVideoClick,
                                        onPlayVideoClick = onPlayVideoClick,
                                        onUrlClick = onUrlClick,
                                        onSubscribeClick = onSubscribe
                                    )
                                }
                            }
                            // Declared after the LazyColumn in the same Box, so it is drawn on top
                            // of the list, pinned to the top centre.
                            PullRefreshIndicator(
                                refreshing = isRefreshing,
                                state = pullRefreshState,
                                modifier = Modifier.align(Alignment.TopCenter)
                            )
                        }
                    }
                }
            }
        }
    )
}

@Composable
@Preview
private fun NewsCenterScreenPreview() {
    NrkTheme {
        // Previews the Loading state, so only the top bar and LoadingView render. The player
        // arguments are placeholders that this state never reads.
        NewsCenterScreen(
            newsCenterResult = NewsCenterResult.Loading,
            isRefreshing = true,
            title = "Subtopic",
            scrollToIndex = 0,
            onBackClick = {},
            onUrlClick = {},
            onSubscribeClick = { _, _, _, _ -> },
            onRefresh = {},
            playerUiState = PlayerUiState.Preview,
            userSeekTime = null,
            controlsVisible = true,
            currentlyPlayingIndex = null,
            setVideoSurface = {},
            toggleControlsVisible = {},
            onPlayPauseClick = {},
            onSeeking = {},
            onSeekFinished = {},
            onSeekToLiveClick = {},
            onPlayVideoClick = { _, _ -> },
            onFullscreenImageClick = {},
            onFullscreenVideoClick = {},
            pauseVideo = {}
        )
    }
}
