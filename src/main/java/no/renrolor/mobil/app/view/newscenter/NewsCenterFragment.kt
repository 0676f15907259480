/*
 * Shows a category's news center in Compose. NewsCenterViewModel supplies the message list, the
 * refresh state and which message is playing, and PlayerViewModel drives the inline player. Screen
 * callbacks route back into this fragment to subscribe, play a video, or open an image or a video
 * full screen in a separate activity. The fetch starts in onCreateView, the player pauses in
 * onPause, and the fetch job is cancelled in onDestroyView.
 */
package no.renrolor.mobil.app.view.newscenter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlinx.coroutines.flow.collectLatest
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.fullscreenimage.FullscreenImageActivity
import no.renrolor.mobil.app.view.fullscreenvideo.FullscreenVideoActivity
import no.renrolor.mobil.app.view.screenmodels.ImagesScreenModel
import no.renrolor.mobil.app.view.screenmodels.NrkPlayback
import no.renrolor.mobil.app.view.screenmodels.VideoScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.NewsCenterViewModel
import no.renrolor.mobil.app.view.viewmodel.PlayerViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A category's news center (destination newsCenterFragment). Arguments: "categoryId" (Int),
 * "title" (String, the top bar) and "scrollToIndex" (Int, the message tapped on the category page).
 * One inline player is shared by all messages; only the message at currentlyPlayingIndex shows it.
 */
class NewsCenterFragment : BaseFragment() {
    private val multiLogger: MultiLogger by inject()
    private val newsCenterViewModel: NewsCenterViewModel by viewModel()
    private val playerViewModel: PlayerViewModel by viewModel()

    /**
     * Each argument is read lazily on first use, and requireArguments throws if the fragment has
     * no arguments. A missing Int key reads as 0, and a missing title as an empty string.
     */
    private val categoryId: Int by lazy { requireArguments().getInt("categoryId") }
    private val title: String by lazy { requireArguments().getString("title").orEmpty() }
    private val scrollToIndex: Int by lazy { requireArguments().getInt("scrollToIndex") }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // These calls run each time the view is created, including on return from the back stack,
        // so the view is logged and the news center fetched again each time.
        multiLogger.logView("news-center")
        newsCenterViewModel.fetchNewsCenter(categoryId)
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view's lifecycle is destroyed, so the state
            // collectors and the LaunchedEffect stop together with the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val newsCenterResult by newsCenterViewModel.newsCenterResult.collectAsState()
                val isRefreshing by newsCenterViewModel.isRefreshing.collectAsState()
                val currentlyPlayingIndex by newsCenterViewModel.currentlyPlayingIndex.collectAsState()
                val playerUiState by playerViewModel.playerUiState.collectAsState()
                val controlsVisible by playerViewModel.controlsVisible.collectAsState()
                val userSeekTime by playerViewModel.userSeekTime.collectAsState()

                // Keyed on Unit, the collector starts once when the content enters composition and
                // stops when it leaves; each error emission shows a toast.
                LaunchedEffect(Unit) {
                    newsCenterViewModel.showErrorSnackbar.collectLatest {
                        showErrorToast()
                    }
                }

                NrkTheme {
                    NewsCenterScreen(
                        newsCenterResult = newsCenterResult,
                        isRefreshing = isRefreshing,
                        title = title,
                        scrollToIndex = scrollToIndex,
                        onBackClick = { getNavController().popBackStack() },
                        onUrlClick = { url -> NavigationUtil.launchUrl(url, requireContext()) },
                        onSubscribeClick = ::onSubscribeClick,
                        onRefresh = { newsCenterViewModel.onRefresh(categoryId) },
                        playerUiState = playerUiState,
                        userSeekTime = userSeekTime,
                        controlsVisible = controlsVisible,
                        currentlyPlayingIndex = currentlyPlayingIndex,
                        setVideoSurface = playerViewModel::setVideoSurfaceView,
                        toggleControlsVisible = playerViewModel::toggleControlsVisible,
                        onPlayPauseClick = playerViewModel::togglePlayPause,
                        onSeeking = playerViewModel::onSeeking,
                        onSeekFinished = playerViewModel::seekToUserSeekTime,
                        onSeekToLiveClick = playerViewModel::seekToLive,
                        onPlayVideoClick = ::onPlayVideoClick,
                        onFullscreenImageClick = ::onFullscreenImageClick,
                        onFullscreenVideoClick = ::onFullscreenVideoClick,
                        pauseVideo = playerViewModel::pause,
                    )
                }
            }
        }
    }

    /**
     * Pauses the inline player whenever the fragment leaves the foreground, so video does not keep
     * playing behind another screen.
     */
    override fun onPause() {
        super.onPause()
        playerViewModel.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the fetch started in onCreateView; a newly created view fetches again.
        newsCenterViewModel.cancelNewsCenterJob()
    }

    /**
     * Subscribing asks for the push permission first (Android 13+); unsubscribing needs none.
     */
    private fun onSubscribeClick(
        channel: String?,
        subjectTitle: String,
        subscribe: Boolean,
        onPermissionNotGranted: () -> Unit,
    ) {
        // onPermissionNotGranted is passed on unchanged, so the screen decides what to do when the
        // permission is refused.
        if (subscribe) {
            checkPushPermission(
                { newsCenterViewModel.onSubscribeClick(channel, subjectTitle, true) },
                onPermissionNotGranted,
            )
        } else {
            newsCenterViewModel.onSubscribeClick(channel, subjectTitle, false)
        }
    }

    /**
     * A video without program id or media URL cannot be played, so its click does nothing.
     */
    private fun onPlayVideoClick(
        video: VideoScreenModel,
        index: Int,
    ) {
        val programId = video.programId ?: return
        val mediaUrl = video.mediaUrl ?: return
        // The playing index is set before playback starts, so the shared player appears under the
        // tapped message; index is the message's position in the list.
        newsCenterViewModel.updateCurrentlyPlayingId(index)
        playerViewModel.playVideo(
            NrkPlayback(video.title, programId, mediaUrl, video.duration, video.aspectRatio, video.isLive, video.springStream),
        )
    }

    private fun onFullscreenImageClick(images: ImagesScreenModel) {
        // Nothing opens when getImageUrl finds no URL for this context.
        val imageUrl = images.getImageUrl(requireContext()) ?: return
        val intent =
            Intent(requireContext(), FullscreenImageActivity::class.java).apply {
                putExtra("IMAGE_URL", imageUrl)
                putExtra("CREDIT", images.credit)
                putExtra("CONTENT_DESCRIPTION", images.contentDescription)
            }
        startActivity(intent)
    }

    /**
     * The inline player hands over its position and play state, so fullscreen playback continues
     * where it was.
     */
    private fun onFullscreenVideoClick(video: VideoScreenModel) {
        // The state is read before pausing, so WAS_PLAYING records whether video was playing at
        // the tap rather than the paused state.
        val state = playerViewModel.playerUiState.value
        playerViewModel.pause()
        val intent =
            Intent(requireContext(), FullscreenVideoActivity::class.java).apply {
                // Unlike onPlayVideoClick, this passes programId and mediaUrl on without checking
                // them for null.
                putExtra("PROGRAM_ID", video.programId)
                putExtra("TITLE", video.title)
                putExtra("MEDIA_URL", video.mediaUrl)
                putExtra("DURATION", video.duration)
                putExtra("ASPECT_RATIO", video.aspectRatio)
                putExtra("IS_LIVE", video.isLive)
                putExtra("SPRING_STREAM", video.springStream)
                putExtra("SEEK_TIME", state.currentPosition)
                putExtra("WAS_PLAYING", state.isPlaying)
            }
        startActivity(intent)
    }
}
