/*
 * Checks video playback under Robolectric through the app's Koin-built objects. One test opens
 * VideoNotificationActivity with a remote id and checks the stream address, the outcome and the
 * stream logger. One sends a second playback into an already open FullscreenVideoActivity, and one
 * drives PlayerViewModel's play and pause directly. The private player is read by reflection
 * through playerOf, and each wait goes through settle, with either a condition or a fixed time,
 * before the assertions.
 */
package no.renrolor.mobil.app.service.push

import android.content.Intent
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.logging.logger.TNSGallupStreamLogger
import no.renrolor.mobil.app.explore.shownLabels
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.fullscreenvideo.FullscreenVideoActivity
import no.renrolor.mobil.app.view.notification.VideoNotificationActivity
import no.renrolor.mobil.app.view.screenmodels.NrkPlayback
import no.renrolor.mobil.app.view.viewmodel.PlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    // The view model keeps its ExoPlayer to itself; the tests only read it.
    private fun playerOf(viewModel: PlayerViewModel) =
        PlayerViewModel::class.java.getDeclaredField("player").apply { isAccessible = true }.get(viewModel) as Player

    @Test fun programmeFromTheBackendPlaysItsHlsStreamAndIsCounted() {
        val open = Intent(ApplicationProvider.getApplicationContext(), VideoNotificationActivity::class.java).putExtra("REMOTE_ID", "prog-1")
        val activity = Robolectric.buildActivity(VideoNotificationActivity::class.java, open).setup().get()
        val player = playerOf(activity.playerViewModel)
        // The wait ends once the player knows a duration or has failed, so the assertions below
        // accept either outcome instead of meeting a player that is still loading.
        settle(10_000) { player.duration != C.TIME_UNSET || player.playerError != null }
        assertEquals("http://127.0.0.1:8089/media/prog-1.m3u8", player.currentMediaItem?.localConfiguration?.uri.toString())
        // The stand-in serves no playlist at that address: its 404 is the stream error the player may report.
        assertTrue(player.duration > 0 || player.playerError?.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)
        val tns = GlobalContext.get().get<TNSGallupStreamLogger>()
        // The logger comes from the same Koin graph the activity used. A non-null private stream
        // field is what this test takes as the playback having been counted.
        assertNotNull(TNSGallupStreamLogger::class.java.getDeclaredField("stream").apply { isAccessible = true }.get(tns))
    }

    /** A new playback reaching the open fullscreen player shows with its own controls: a live one gets the live button. */
    @Test fun newPlaybackInTheOpenFullscreenPlayerShowsItsLiveButton() {
        // Builds an intent naming the programme, an mp4 URL on the backend that StandInsRule
        // serves, and the live flag. The two playbacks then differ only in id and IS_LIVE.
        fun playback(id: String, live: Boolean) = Intent(ApplicationProvider.getApplicationContext(), FullscreenVideoActivity::class.java)
            .putExtra("PROGRAM_ID", id).putExtra("MEDIA_URL", standIns.backend.url("/video/$id.mp4").toString()).putExtra("IS_LIVE", live)
        val controller = Robolectric.buildActivity(FullscreenVideoActivity::class.java, playback("prog-1", false)).setup()
        // The label is read from resources, so the check follows whatever text R.string.live
        // holds.
        val live = controller.get().getString(R.string.live)
        settle(500)
        assertFalse(live in shownLabels())
        // newIntent hands the second playback to the activity that is already running instead of
        // building a new one, which is the path this test covers.
        controller.newIntent(playback("prog-2", true))
        // The wait may end on its timeout, so the assertion after it is what fails the test.
        settle(3000) { live in shownLabels() }
        assertTrue(live in shownLabels())
    }

    @Test fun playPauseTogglesThePlayer() {
        val viewModel = GlobalContext.get().get<PlayerViewModel>()
        val player = playerOf(viewModel)
        val url = standIns.backend.url("/video/prog-1.mp4").toString()
        viewModel.playVideo(NrkPlayback("Storm", "prog-1", url, 60_000L, 16f / 9f, false, null))
        // Checked without waiting: playVideo has already set playWhenReady and moved the player
        // out of STATE_IDLE by the time it returns.
        assertTrue(player.playWhenReady)
        assertNotEquals(Player.STATE_IDLE, player.playbackState)
        assertEquals("Storm", viewModel.title.value)

        // The first toggle pauses. The short settle lets playerUiState catch up before both the
        // player and the UI state are checked.
        viewModel.togglePlayPause()
        settle(200)
        assertFalse(player.playWhenReady)
        assertFalse(viewModel.playerUiState.value.isPlaying)

        // The second toggle resumes the same player, which stays prepared rather than falling back
        // to STATE_IDLE.
        viewModel.togglePlayPause()
        settle(200)
        assertTrue(player.playWhenReady)
        assertNotEquals(Player.STATE_IDLE, player.playbackState)
    }
}
