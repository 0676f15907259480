/*
 * Shows a video from a push notification in a popup window and forwards the user into
 * MainActivity. onCreate reads the notification extras, sizes the window and starts fetching the
 * video by its remote id. It then renders Compose content driven by state flows from two view
 * models. The launch methods, called from that content through the activity reference, start
 * MainActivity as the root of a fresh task and close this popup.
 */
package no.renrolor.mobil.app.view.notification

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.material.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.databinding.ActivityVideoNotificationBinding
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.view.BaseActivity
import no.renrolor.mobil.app.view.MainActivity
import no.renrolor.mobil.app.view.screenmodels.VideoScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.viewmodel.PlayerViewModel
import no.renrolor.mobil.app.view.viewmodel.VideoNotificationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Activity that opens from a video push notification.
 *
 * Shown as a popup window (phone: full width, wrapped height; tablet: 600×480 dp), it plays
 * the related video and can hand over to full-screen playback or the article in [MainActivity].
 */
class VideoNotificationActivity : BaseActivity() {
    /**
     * Set in onCreate before any other use; the root view also hosts the Compose content.
     */
    private lateinit var binding: ActivityVideoNotificationBinding

    private val videoNotificationViewModel: VideoNotificationViewModel by viewModel()
    /**
     * Internal rather than private, so code in the same module that holds this activity can reach
     * the player state.
     */
    internal val playerViewModel: PlayerViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Applied on every creation, so the popup keeps its size after a configuration change.
        applyWindowSize()

        val remoteId = intent.getStringExtra("REMOTE_ID")
        // Without a remote id nothing can be fetched, so the user gets a toast and the activity
        // closes; returning skips the fetch and setContent.
        if (remoteId == null) {
            Timber.e(NonFatal("remoteId is null in VideoNotificationActivity", null))
            Toast.makeText(this, getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // These extras are optional and may be null; they are passed to the content unchanged.
        val url = intent.getStringExtra("URL")
        val category = intent.getStringExtra("CATEGORY")
        val message = intent.getStringExtra("MESSAGE")

        // Started before setContent, so the first composition may already see a pending or
        // finished result.
        videoNotificationViewModel.fetchVideo(remoteId)

        binding.root.setContent {
            // Each collectAsState recomposes the content when its flow emits a new value.
            val videoResult by videoNotificationViewModel.videoNotificationResult.collectAsState()
            val playerUiState by playerViewModel.playerUiState.collectAsState()
            val controlsVisible by playerViewModel.controlsVisible.collectAsState()
            val userSeekTime by playerViewModel.userSeekTime.collectAsState()

            NrkTheme {
                Surface(
                    color = NrkTheme.colors.menuBackground,
                ) {
                    VideoNotificationContent(
                        message = message,
                        activity = this@VideoNotificationActivity,
                        playerUiState = playerUiState,
                        category = category,
                        url = url,
                        videoNotificationResult = videoResult,
                        controlsVisible = controlsVisible,
                        userSeekTime = userSeekTime,
                    )
                }
            }
        }
    }

    /**
     * Packs the video fields together with the playback position and play state into extras, so
     * MainActivity can continue where the popup left off.
     */
    internal fun launchFullscreenVideoViaMainActivity(
        video: VideoScreenModel,
        seekTime: Long,
        wasPlaying: Boolean,
    ) {
        val intent =
            Intent(this, MainActivity::class.java).apply {
                // CLEAR_TASK with NEW_TASK removes the existing activities in the task, so
                // MainActivity becomes its new root.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                action = "PUSH_MESSAGE_VIDEO"
                putExtras(
                    Bundle().apply {
                        putString("PROGRAM_ID", video.programId)
                        putString("TITLE", video.title)
                        putString("MEDIA_URL", video.mediaUrl)
                        putLong("DURATION", video.duration)
                        putFloat("ASPECT_RATIO", video.aspectRatio)
                        putBoolean("IS_LIVE", video.isLive)
                        putString("SPRING_STREAM", video.springStream)
                        putLong("SEEK_TIME", seekTime)
                        putBoolean("WAS_PLAYING", wasPlaying)
                    },
                )
            }
        startActivity(intent)
        finish()
    }

    /**
     * Null or empty url and category are left out of the intent, so the receiver finds those
     * extras absent rather than blank.
     */
    internal fun launchArticleViaMainActivity(
        url: String?,
        category: String?,
    ) {
        Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            action = "PUSH_MESSAGE_ACTION"
            if (!url.isNullOrEmpty()) putExtra("PUSH_MESSAGE_URL", url)
            if (!category.isNullOrEmpty()) putExtra("PUSH_MESSAGE_CHANNELS", category)
            // Inside apply, `this` is the Intent, and startActivity resolves to the enclosing
            // activity's method.
            startActivity(this)
        }
        finish()
    }

    private fun applyWindowSize() {
        val isTablet = resources.getBoolean(R.bool.isTablet)
        if (isTablet) {
            // Converts dp to pixels with the screen density: at density 2.0, 600 dp gives 1200 px
            // and 480 dp gives 960 px; toInt truncates any fraction.
            val widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 600f, resources.displayMetrics).toInt()
            val heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480f, resources.displayMetrics).toInt()
            window.setLayout(widthPx, heightPx)
        } else {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
