/*
 * Compose UI tests of the Explore tab and the screens it opens, starting each time from a freshly
 * built MainActivity. The helpers in Ui.kt find semantics nodes by visible text or content
 * description, so every click, wait and assertion goes through labels, never through view ids.
 * startOnExplore keeps its ActivityController in a field so that finish can tear it down after
 * each test. Beyond the labels, the tests check the requests the StandInsRule backend recorded,
 * pixels of saved screenshots, and the stored state of PushSubscriptionsRepository and
 * SharedPrefService taken from Koin. Tests that need a changed backend answer or seeded
 * notifications set these up before calling startOnExplore.
 */
package no.renrolor.mobil.app.explore

import android.Manifest
import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.model.domain.NotificationModel
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.saveScreenshot
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.MainActivity
import no.renrolor.mobil.app.view.fullscreenimage.FullscreenImageActivity
import no.renrolor.mobil.app.visibleTexts
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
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
import java.util.Date
import java.util.concurrent.TimeUnit

/** The Explore tab and what it leads to, driven from MainActivity with the app's own Koin graph and the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ExploreTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Resolves T from the global Koin context at call time, so it only works while the app's Koin
     * for the current test is running.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()
    /**
     * A getter rather than a stored value, so each use resolves from the Koin started for the
     * current test.
     */
    private val push get() = koin<PushSubscriptionsRepository>()

    /**
     * Stays null until startOnExplore runs; finish then skips the teardown.
     */
    private var controller: ActivityController<MainActivity>? = null

    /**
     * Ends the activity and lets its last frames run, so no frame stays pending in the Choreographer that
     * Compose's static main dispatcher holds into the next test.
     */
    @After
    fun finish() {
        // Moves through pause, stop and destroy in lifecycle order; each step is skipped when no
        // activity was built.
        controller?.pause()?.stop()?.destroy()
        settle(300)
    }

    /** The app from its start with the intro already dismissed, then the Explore tab clicked; waits for the categories. */
    private fun startOnExplore(closeOnboarding: Boolean = true): MainActivity {
        // Set before the activity is built, so MainActivity starts without the intro.
        koin<SharedPrefService>().setShouldShowIntroToFalse()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { this.controller = it }
        val activity = controller.get()
        settle(500)
        click("Utforsk")
        // Waits until both a category ("Mitt distrikt") and the onboarding's "Lukk" are shown, so
        // the tab has loaded before anything is clicked.
        settle(8000) { "Mitt distrikt" in shownLabels() && "Lukk" in shownLabels() }
        // Every test here uses the default and closes the onboarding;
        // exploreShowsTheBackendsCategories checks that closing it stored the flag.
        if (closeOnboarding) {
            click("Lukk")
            settle(300)
        }
        return activity
    }

    /**
     * Settles first and then asserts, so a timeout fails with the labels shown at that moment in
     * the message.
     */
    private fun waitFor(label: String, millis: Long = 8000) {
        settle(millis) { label in shownLabels() }
        assertTrue("\"$label\" not in ${shownLabels()}", label in shownLabels())
    }

    /**
     * Opens the Nyheter category and returns once its first plug title is shown.
     */
    private fun openNyheter() {
        click("Nyheter")          // the group
        settle(300)
        click("Nyheter", 1)       // the category in it
        waitFor("Ny vulkan oppdaget i Barentshavet")
    }

    @Test
    fun exploreShowsTheBackendsCategories() {
        val activity = startOnExplore()
        // Both groups are expanded, so each name appears twice: once as the group and once as the
        // category inside it.
        click("Nyheter")
        click("Sport")
        settle(500)
        saveScreenshot(activity, "explore")
        val labels = shownLabels()
        assertTrue(labels.toString(), labels.containsAll(listOf("Varslingssenter", "Mitt distrikt", "Oslo og Viken", "Vestland", "Kultur")))
        assertEquals(labels.toString(), 2, labels.count { it == "Nyheter" })
        assertEquals(labels.toString(), 2, labels.count { it == "Sport" })
        // startOnExplore closed the onboarding, and that is expected to switch the onboarding flag
        // off.
        assertFalse("onboarding closed for good", koin<SharedPrefService>().getShowOnboardingExplore())
    }

    @Test
    fun searchShowsMatchingHitsAfterTheDebounce() {
        val activity = startOnExplore()
        click("Søk")
        settle(200)
        // "sto" and then "storm" are typed within the debounce, so only the last text should be
        // searched.
        typeText("sto")
        settle(100)
        typeText("storm")
        settle(200)
        // 200 ms after the last keystroke the hits must not be shown yet; waitFor then allows up
        // to 3000 ms.
        assertFalse(shownLabels().toString(), "Stormen treffer kysten" in shownLabels())
        waitFor("Stormen treffer kysten", 3000)
        saveScreenshot(activity, "search")
        val labels = shownLabels()
        assertTrue(labels.toString(), labels.containsAll(listOf("Fergene innstilt på grunn av storm", "Dagsnytt", "Stormens år", "4 treff")))
        assertFalse(labels.toString(), "Ny vulkan oppdaget i Barentshavet" in labels)
        // requestCount recorded requests are taken, which drains every request made so far.
        val searches = (0 until standIns.backend.requestCount).map { standIns.backend.takeRequest() }
            .filter { it.requestUrl!!.encodedPath.endsWith("/search") }
        // Exactly one search, for "storm": the earlier "sto" must never have reached the backend.
        assertEquals(listOf("storm"), searches.map { it.requestUrl!!.queryParameter("q") })

        // SetText replaces the field's whole text, so the query is now "ens", not "stormens".
        typeText("ens")           // TV: Dagsrevyen and Stormens år; only the first shows until "Vis mer"
        waitFor("Dagsrevyen", 3000)
        assertFalse(shownLabels().toString(), "Stormens år" in shownLabels())
        click("Vis mer")
        waitFor("Stormens år", 1000)

        // A query with no hits, expected to show the empty-result message with the query in it.
        typeText("qzxvw")
        waitFor("qzxvw ga ingen treff.", 3000)
    }

    @Test
    fun categoryPageShowsItsPlugsAndButtons() {
        val activity = startOnExplore()
        openNyheter()
        saveScreenshot(activity, "category")
        val labels = shownLabels()
        assertTrue(labels.toString(), labels.containsAll(listOf(
            "Ny vulkan oppdaget i Barentshavet", "Debatt: Vi trenger flere ferger", "Innenriks", "Utenriks", "Stormen treffer kysten i kveld",
        )))
        // The first plug's bar, with its share button, sits under the plug's title.
        val nodes = semanticsNodes()
        // boundsInRoot of both nodes is measured in the same root, so top >= bottom means the
        // share button lies below the title.
        val title = nodes.first { "Ny vulkan oppdaget i Barentshavet" in it.labels() }.boundsInRoot
        assertTrue(nodes.first { app.getString(R.string.share_article) in it.labels() }.boundsInRoot.top >= title.bottom)
    }

    @Test
    fun newsCenterShowsItsMessagesAndPlaysAVideo() {
        val activity = startOnExplore()
        openNyheter()
        click("Stormen treffer kysten i kveld")
        waitFor("Fergene innstilt")
        saveScreenshot(activity, "newscenter")
        assertTrue(shownLabels().toString(), "Stormen treffer kysten i kveld" in shownLabels())
        click("Spill av")
        // The sequence ends at the first null, which takeRequest returns after 5 seconds without a
        // request; any stops at the first matching path.
        val requests = generateSequence { standIns.backend.takeRequest(5, TimeUnit.SECONDS) }
        assertTrue("the player asks for the video's stream", requests.any { it.path == "/media/prog-1.m3u8" })
    }

    @Test
    fun newsCenterImageOpensFullscreenAndIsDrawn() {
        val activity = startOnExplore()
        openNyheter()
        click("Stormen treffer kysten i kveld")
        waitFor("Bølger mot moloen")
        click("Bølger mot moloen")
        // Robolectric does not launch started activities, so the fullscreen screen is built here
        // from the intent the click started.
        val fullscreen = Robolectric.buildActivity(FullscreenImageActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        // Each call saves a new screenshot and reads its centre pixel.
        fun centre() = saveScreenshot(fullscreen.get(), "fullscreen-image").inputStream().use(BitmapFactory::decodeStream)
            .let { it.getPixel(it.width / 2, it.height / 2) }
        val storm = Color.rgb(0x08, 0x91, 0xB2)   // the stand-in's storm.png
        var shown = centre()
        // The image loads asynchronously, so the centre is sampled again until it matches or
        // settle gives up after 5000 ms.
        settle(5000) { shown = centre(); shown == storm }
        // The hex form of the last sampled colour goes into the failure message.
        assertEquals(Integer.toHexString(shown), storm, shown)
        val texts = visibleTexts(fullscreen.get())
        assertTrue(texts.toString(), "Foto: Kari Nordmann" in texts)
        // finish only tears down the main controller, so this one is destroyed here.
        fullscreen.pause().stop().destroy()
    }

    @Test
    fun categoryBellSubscribesAndUnsubscribes() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        startOnExplore()
        openNyheter()
        click("Få varsler")
        waitFor("Varsler er slått på")
        // subscribedTopics reads the repository's flow, so this checks the stored topics rather
        // than the button text.
        assertTrue(subscribedTopics().toString(), "category_1_1" in subscribedTopics())
        // The button's label is expected to change to "Slå av varsler" before it can be clicked.
        waitFor("Slå av varsler")
        click("Slå av varsler")
        waitFor("Varsler er slått av")
        assertFalse(subscribedTopics().toString(), "category_1_1" in subscribedTopics())
    }

    /** A subscriptions answer without sub-channel groups still lists the main channels. */
    @Test
    fun notificationCenterListsSubscriptionsWithoutSubChannels() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val backend = standIns.backend.dispatcher
        standIns.backend.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.requestUrl!!.encodedPath.endsWith("/subscriptions") && "explore" !in request.path!!)
                    MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("""{"mainChannels":[{"title":"Stormvarsler","channel":"breaking_news"}],"subChannels":[]}""")
                else backend.dispatch(request)
        }
        startOnExplore()
        click("Varslingssenter")
        waitFor("Stormvarsler")
    }

    @Test
    fun notificationCenterOpensMarksReadAndDeletes() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Seeded before the app starts: n1 is stamped now, n2 a minute earlier and n3 two minutes
        // earlier, all unread.
        runBlocking {
            push.insertNotification(NotificationModel("n1", 1, "Stormvarsel", "Full storm i kveld", "Stormen treffer kysten", false, null,
                "https://www.news.example/norge/stormen-1.16403300", Date()))
            push.insertNotification(NotificationModel("n2", 2, "Ferger", "Fergene står", "Fergene innstilt", false, null,
                "https://www.news.example/norge/storm-ferger-1.16403301", Date(System.currentTimeMillis() - 60_000)))
            push.insertNotification(NotificationModel("n3", 3, "Vulkan", "Ny vulkan", "Ny vulkan oppdaget", false, null,
                "https://www.news.example/norge/ny-vulkan-1.16403295", Date(System.currentTimeMillis() - 120_000)))
        }
        // Reads the first emission of the saved list, keyed by identifier.
        fun saved() = runBlocking { push.retrieveSavedNotifications().first() }.associateBy { it.identifier }
        val activity = startOnExplore()
        click("Varslingssenter")
        waitFor("Mine abonnementer")
        click("Varsler")
        waitFor("Stormvarsel")
        saveScreenshot(activity, "notifications")

        click("Stormvarsel")
        // Opening n1 is expected to mark it read and leave n2 unread.
        settle(500) { saved()["n1"]?.isRead == true }
        assertTrue(saved()["n1"]!!.isRead)
        assertFalse(saved()["n2"]!!.isRead)
        // Either a "URL" extra or the intent's data is accepted as the opened address.
        assertEquals("https://www.news.example/norge/stormen-1.16403300",
            shadowOf(activity).nextStartedActivity?.let { it.getStringExtra("URL") ?: it.dataString })

        // Index 1 is the second "Slett" button; the test expects it to belong to n2, which leaves
        // n1 and n3.
        click("Slett", 1)
        settle(1500) { "n2" !in saved() }
        assertEquals(setOf("n1", "n3"), saved().keys)

        // Clearing is expected to empty both the list on screen and the repository.
        click("Tøm varslingssenteret")
        waitFor("Ingen varsler ennå", 1500)
        assertTrue(saved().toString(), saved().isEmpty())
    }
}
