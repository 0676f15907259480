/*
 * Tests of the tab labelled "VM" in MainActivity's bar and of the sport campaign popup it shows.
 * startOnFeatureTab first unsubscribes the SPORT topic through PushSubscriptionsRepository, then
 * builds the activity, clicks "VM" and waits for the popup, which is recognised by its skip text.
 * One test checks the page the tab loads and that the popup's button subscribes to SPORT; the
 * other checks that skip closes the popup. Both expect the campaign flag in SharedPrefService to
 * end up false, and finish tears the activity down after each test.
 */
package no.renrolor.mobil.app.featuretab

import android.Manifest
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.explore.click
import no.renrolor.mobil.app.explore.shownLabels
import no.renrolor.mobil.app.explore.subscribedTopics
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.MainActivity
import no.renrolor.mobil.app.web.nrkWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The feature tab that the Remote Config stand-in's template (stubs/remoteconfig/template.json) turns on, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FeatureTabTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Getters, so each use resolves from the Koin started for the current test.
     */
    private val prefs get() = GlobalContext.get().get<SharedPrefService>()
    private val push get() = GlobalContext.get().get<PushSubscriptionsRepository>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun finish() {
        controller?.pause()?.stop()?.destroy()
        settle(300)
    }

    /** The app from its start (intro dismissed), the template's tab clicked once the bar shows it; waits for the campaign popup. */
    private fun startOnFeatureTab(): MainActivity {
        prefs.setShouldShowIntroToFalse()
        // The Firebase stand-ins keep the user's topics for the whole run, as the server would: start unsubscribed.
        val unsubscribe = MainScope().launch { push.unsubscribeFromTopic(SPORT) }
        // The launch runs asynchronously, so settle gets up to 3000 ms for the unsubscribe to
        // complete before the app starts.
        settle(3000) { unsubscribe.isCompleted }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        // Waits for the "VM" tab to appear in the bar before clicking it.
        settle(5000) { "VM" in shownLabels() }
        click("VM")
        settle(5000) { app.getString(R.string.skip) in shownLabels() }
        return activity
    }

    /**
     * The popup counts as shown while its skip text is among the shown labels.
     */
    private fun popupShown() = app.getString(R.string.skip) in shownLabels()

    @Test
    fun templateTabLoadsItsPageAndItsPopupSubscribesToSport() {
        val activity = startOnFeatureTab()
        // lastLoadedUrl is the last URL the app's web view was told to load.
        assertEquals("http://127.0.0.1:8089/sider/vm-ski", shadowOf(activity.nrkWebView()).lastLoadedUrl)
        assertTrue(popupShown())

        // The notification permission is granted before the popup's subscribe button is clicked.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        click(app.getString(R.string.vm_ski_btn_text))
        // Waits for the popup to close before the stored topics are read.
        settle(3000) { !popupShown() }
        val topics = subscribedTopics()
        assertTrue(topics.toString(), SPORT in topics)
        assertFalse(popupShown())
        assertFalse(prefs.getShowSportCampaignInFeatureTab())
    }

    @Test
    fun skipHidesThePopupForGood() {
        startOnFeatureTab()
        click(app.getString(R.string.skip))
        settle(500)
        assertFalse(popupShown())
        assertFalse(prefs.getShowSportCampaignInFeatureTab())
    }

    private companion object {
        /**
         * The topic the popup subscribes to and startOnFeatureTab unsubscribes from first.
         */
        const val SPORT = "category_1_8403481"
    }
}
