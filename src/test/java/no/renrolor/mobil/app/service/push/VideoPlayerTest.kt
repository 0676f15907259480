package no.renrolor.mobil.app.service.push

import androidx.media3.common.Player
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.screenmodels.NrkPlayback
import no.renrolor.mobil.app.view.viewmodel.PlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    @Test fun playPauseTogglesThePlayer() {
        val viewModel = GlobalContext.get().get<PlayerViewModel>()
        // The view model keeps its ExoPlayer to itself; the test only reads it.
        val player = PlayerViewModel::class.java.getDeclaredField("player").apply { isAccessible = true }.get(viewModel) as Player
        val url = standIns.backend.url("/video/prog-1.mp4").toString()
        viewModel.playVideo(NrkPlayback("Storm", "prog-1", url, 60_000L, 16f / 9f, false, null))
        assertTrue(player.playWhenReady)
        assertNotEquals(Player.STATE_IDLE, player.playbackState)
        assertEquals("Storm", viewModel.title.value)

        viewModel.togglePlayPause()
        settle(200)
        assertFalse(player.playWhenReady)
        assertFalse(viewModel.playerUiState.value.isPlaying)

        viewModel.togglePlayPause()
        settle(200)
        assertTrue(player.playWhenReady)
        assertNotEquals(Player.STATE_IDLE, player.playbackState)
    }
}
