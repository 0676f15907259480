/*
 * Opens the about screen and taps the version text. Four taps leave the super-user flag off and
 * the test link hidden, and the fifth turns both on. The flag is read from the Koin
 * SharedPrefService and the link from the screen's visible texts.
 */
package no.renrolor.mobil.app.user

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.visibleTexts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AboutAppTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    @Test fun fiveTapsOnTheVersionMakeASuperUser() {
        val prefs = GlobalContext.get().get<SharedPrefService>()
        val activity = openScreen(R.id.aboutAppFragment)
        settle(1500)
        // The version text is looked up as R.string.app_version formatted with 5.4.2, so it only
        // matches if the screen shows that version.
        val version = activity.getString(R.string.app_version, "5.4.2")
        val testLink = activity.getString(R.string.test_link)

        // A short settle follows each tap. The check right after the fourth tap shows the
        // threshold is not reached early.
        repeat(4) { activity.nodeWithText(version)!!.click(); settle(100) }
        assertFalse(prefs.isSuperUser())
        assertFalse(testLink in visibleTexts(activity))

        activity.nodeWithText(version)!!.click()
        settle(500)
        assertTrue(prefs.isSuperUser())
        assertTrue(testLink in visibleTexts(activity))
    }
}
