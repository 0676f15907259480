/*
 * Renders one news-center message as a row with a small circular marker on the left and a column
 * holding the publish time, the title, the body elements in order, an optional image and a bottom
 * bar for the first subject. Video playback state is hoisted: the caller supplies which list index
 * is playing, the player UI state and all player callbacks. This view only decides whether its
 * video slot shows a thumbnail or the live player. A LaunchedEffect uses the indexIsVisible
 * extension on the list state to call pauseVideo once the playing item scrolls out of view.
 */
package no.renrolor.mobil.app.view.newscenter

import android.view.SurfaceView
import kotlinx.collections.immutable.persistentListOf
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.model.util.PublishedDtoUtil
import no.renrolor.mobil.app.view.screenmodels.ArticlePreviewScreenModel
import no.renrolor.mobil.app.view.screenmodels.ImagesScreenModel
import no.renrolor.mobil.app.view.screenmodels.NewsCenterMessageBodyElement
import no.renrolor.mobil.app.view.screenmodels.NewsCenterMessageScreenModel
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState
import no.renrolor.mobil.app.view.screenmodels.SubjectScreenModel
import no.renrolor.mobil.app.view.screenmodels.VideoScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.EmphasisUtil

/**
 * videoIndex is this message's position compared against currentlyPlayingIndex, so both must use
 * the same lazy-list index space for the player swap and the visibility check to agree.
 */
@Composable
fun NewsCenterMessageView(
    newsCenterMessage: NewsCenterMessageScreenModel,
    listState: LazyListState,
    currentlyPlayingIndex: Int?,
    pauseVideo: () -> Unit,
    videoIndex: Int,
    playerUiState: PlayerUiState,
    userSeekTime: Long?,
    controlsVisible: Boolean,
    setVideoSurface: (SurfaceView) -> Unit,
    toggleControlsVisible: () -> Unit,
    onPlayPauseClick: () -> Unit,
    onSeeking: (Float) -> Unit,
    onSeekFinished: () -> Unit,
    onSeekToLiveClick: () -> Unit,
    onFullscreenImageClick: (screenModel: ImagesScreenModel) -> Unit,
    onFullscreenVideoClick: (screenModel: VideoScreenModel) -> Unit,
    onPlayVideoClick: (video: VideoScreenModel, videoIndex: Int) -> Unit,
    onUrlClick: (url: String) -> Unit,
    onSubscribeClick: (channel: String?, title: String, subscribe: Boolean) -> Unit
) {
    val context = LocalContext.current
    // orEmpty turns a missing formatted time into an empty caption instead of passing null to
    // Text.
    val time = PublishedDtoUtil.getNewsCenterTime(context.resources, newsCenterMessage.published).orEmpty()
    // Only decides the title colour further down: high emphasis gives redEmphasis, otherwise the
    // normal text colour.
    val isHighEmphasis = EmphasisUtil.isHighEmphasis(newsCenterMessage.emphasis)

    // Pause playback when the playing item is no longer in view
    LaunchedEffect(listState, currentlyPlayingIndex) {
        // snapshotFlow only emits when the Boolean changes, so pauseVideo runs once per transition
        // to hidden, not on every scroll frame. When currentlyPlayingIndex is null, contains never
        // matches, so the first emission is false and pauseVideo is called once as collection
        // starts. The effect restarts whenever listState or currentlyPlayingIndex changes.
        snapshotFlow { listState.indexIsVisible(currentlyPlayingIndex) }
            .collect { visible ->
                if (!visible) {
                    pauseVideo()
                }
            }
    }

    // Row with the marker column first and the content column filling the remaining width.
    Row(
        modifier = Modifier.padding(horizontal = NrkTheme.dimensions.categoryPlugMargin, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = NrkTheme.dimensions.nrkExtraSmall, vertical = 0.dp)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // A 15dp filled circle with a 4dp white circle centred inside, drawn as the
            // timeline-style marker. The top padding lines it up with the time caption.
            Box(
                modifier = Modifier
                    .padding(top = NrkTheme.dimensions.nrkSmall)
                    .size(15.dp)
                    .clip(CircleShape)
                    .background(NrkTheme.colors.newsCenterCircleIcon),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(4.dp)
                        .clip(CircleShape)
                        .background(Color.White)
                )
            }
        }
        // spacedBy puts the same extra-small gap between every child, including each body element,
        // the image and the bottom bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 0.dp,
                    vertical = NrkTheme.dimensions.nrkSmall
                ),
            verticalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkExtraSmall),
            horizontalAlignment = Alignment.Start

        ) {
            Text(
                text = time,
                color = NrkTheme.colors.newsCenterSubtitle,
                textAlign = TextAlign.Center,
                style = NrkTheme.typography.caption1
            )
            Text(
                text = newsCenterMessage.title,
                color = if (isHighEmphasis) NrkTheme.colors.redEmphasis else NrkTheme.colors.text,
                style = NrkTheme.typography.headline
            )
            // Body elements are drawn in list order, and each subtype maps to its own view. Text
            // and ArticlePreview both route link taps through the same onUrlClick.
            newsCenterMessage.body.forEach { content ->
                when (content) {
                    is NewsCenterMessageBodyElement.Video -> {
                        // Shows the thumbnail unless this message is the one playing. For example,
                        // with currentlyPlayingIndex 3 and videoIndex 3 the player is shown. With
                        // 2 and 3, or with null, the thumbnail is shown, and tapping it reports
                        // this videoIndex upward so the caller can make it the playing index.
                        if (currentlyPlayingIndex == null || currentlyPlayingIndex != videoIndex) {
                            NewsCenterVideoThumbnailView(
                                video = content.video,
                                onPlayVideoClick = { onPlayVideoClick(content.video, videoIndex) }
                            )
                        } else {
                            // The player view owns no state. Every position, seek and
                            // control-visibility value comes from the caller, and every
                            // interaction goes back out through the passed callbacks.
                            NewsCenterVideoView(
                                playerUiState = playerUiState,
                                userSeekTime = userSeekTime,
                                isControlsVisible = controlsVisible,
                                aspectRatio = content.video.aspectRatio,
                                isLive = content.video.isLive,
                                setVideoSurface = setVideoSurface,
                                toggleControlsVisible = toggleControlsVisible,
                                onPlayPauseClick = onPlayPauseClick,
                                onSeeking = onSeeking,
                                onSeekFinished = onSeekFinished,
                                onSeekToLiveClick = onSeekToLiveClick,
                                fullscreenContent = {
                                    IconButton(
                                        onClick = { onFullscreenVideoClick(content.video) },
                                        content = { NrkIcons.ExpandIcon("Fullscreen video button", NrkTheme.colors.onDark, NrkTheme.dimensions.nrkLarge) }
                                    )
                                }
                            )
                        }
                    }

                    is NewsCenterMessageBodyElement.Text -> {
                        NewsCenterTextElementView(content.htmlText, onUrlClick)
                    }

                    is NewsCenterMessageBodyElement.ArticlePreview -> {
                        NewsCenterArticlePreviewView(content.article, onUrlClick)
                    }
                }
            }
            // The image section is drawn only when the message has images. A null value adds no
            // child and no spacing.
            newsCenterMessage.images?.let { imageScreenModel ->
                NewsCenterImageView(imageScreenModel, onFullscreenImageClick)
            }

            // Only the first subject is used, and an empty subjects list leaves out the bottom bar
            // entirely.
            newsCenterMessage.subjects.firstOrNull()?.let { subject ->
                NewsCenterMessageBottomBarView(subject, onSubscribeClick, onUrlClick)
            }
        }
    }
}

/**
 * Collects the indices of the items currently laid out in the viewport and checks membership. For
 * example, with visible items 2 to 5, index 4 gives true and 6 gives false. A null argument never
 * matches, because item indices are plain Ints.
 */
fun LazyListState.indexIsVisible(currentlyPlayingIndex: Int?) = layoutInfo.visibleItemsInfo.map { it.index }.contains(currentlyPlayingIndex)

/**
 * The preview uses currentlyPlayingIndex 0 and videoIndex 0, but its body holds only text and
 * article-preview elements, so neither the thumbnail nor the player branch is shown. With
 * published set to null, the time caption depends on what getNewsCenterTime returns for it.
 */
@Preview
@Composable
private fun NewsCenterMessagePreview() {
    NrkTheme {
        NewsCenterMessageView(
            newsCenterMessage = NewsCenterMessageScreenModel(
                id = "123",
                published = null,
                title = "Tittel på nyhetsmelding eller, Nye takster for strømproduksjon fra taket",
                emphasis = "Critical",
                body = persistentListOf(
                    NewsCenterMessageBodyElement.Text(htmlText = "<html>test1</html>"),
                    NewsCenterMessageBodyElement.Text(htmlText = "<html>test2</html>"),
                    NewsCenterMessageBodyElement.Text(htmlText = "<html>test3</html>"),
                    NewsCenterMessageBodyElement.ArticlePreview(
                        article = ArticlePreviewScreenModel(
                            canonicalUrl = "articleUrl",
                            title = "Title",
                            images = ImagesScreenModel(
                                description = "test title",
                                cropsToUse = emptyMap(),
                                aspectRatio = 1.5f
                            )
                        )
                    ),
                    NewsCenterMessageBodyElement.Text(htmlText = "<html>test6</html>")
                ),
                images = null,
                subjects = persistentListOf(
                    SubjectScreenModel(
                        id = "1",
                        title = "Øverst i Norge"
                    )
                )
            ),
            listState = LazyListState(),
            currentlyPlayingIndex = 0,
            pauseVideo = {},
            videoIndex = 0,
            playerUiState = PlayerUiState(),
            userSeekTime = null,
            controlsVisible = false,
            setVideoSurface = {},
            toggleControlsVisible = {},
            onPlayPauseClick = {},
            onSeeking = {},
            onSeekFinished = {},
            onSeekToLiveClick = {},
            onFullscreenImageClick = {},
            onFullscreenVideoClick = {},
            onPlayVideoClick = { _, _ -> },
            onUrlClick = {},
            onSubscribeClick = { _, _, _ -> }
        )
    }
}
