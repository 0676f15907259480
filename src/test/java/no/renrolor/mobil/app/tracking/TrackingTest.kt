/*
 * Each test logs one thing and then inspects what the collector in StandInsRule received: the
 * tracker namespace field tna, the self-describing event and its context entities. Sending happens
 * off the test thread, so the first two tests poll the collector for up to 5 s before reading, and
 * single() then also fails on a duplicate event. The main tracker's screen view carries a
 * client_session entity, while the extension tracker's push event carries the service entity
 * alone.
 */
package no.renrolor.mobil.app.tracking

import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.model.Story
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's MultiLogger as Koin builds it: Snowplow events reach the collector stand-in, the app's start is counted at the TNS stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    @Test
    fun screenViewReachesCollectorWithServiceEntity() {
        // forsiden is the screen name that must come back unchanged in the screen_view data.
        GlobalContext.get().get<MultiLogger>().logView("forsiden")
        val collector = standIns.collector
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms and gives up at the deadline. An empty list then makes single() below
        // fail.
        while (collector.events.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        val event = collector.events.single()
        // tna is the tracker namespace in the Snowplow payload. appMain tells the main tracker
        // apart from appExtension in the push test.
        assertEquals("appMain", event.getString("tna"))
        val screenView = collector.selfDescribingOf(event)!!
        assertTrue(screenView.getString("schema").contains("/screen_view/"))
        assertEquals("forsiden", screenView.getJSONObject("data").getString("name"))
        val entities = collector.entitiesOf(event)
        // single here also fails if the service entity is attached twice.
        val service = entities.single { it.getString("schema") == "iglu:no.renrolor/service/jsonschema/1-0-0" }
        assertEquals("nrkno", service.getJSONObject("data").getString("name"))
        assertTrue(entities.any { it.getString("schema").contains("/client_session/") })
    }

    @Test
    fun pushNotificationGoesThroughExtensionTrackerWithoutSession() {
        val story = Story(identifier = "push-1", title = "Tittel", link = "https://example.org/a", channels = listOf("nyheter"))
        // opened is passed through as the kind field, and the story's first channel becomes
        // channelIds[0].
        GlobalContext.get().get<MultiLogger>().logPushNotification(story, "opened")
        val collector = standIns.collector
        val deadline = System.currentTimeMillis() + 5000
        while (collector.events.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        val event = collector.events.single()
        assertEquals("appExtension", event.getString("tna"))
        val notification = collector.selfDescribingOf(event)!!
        assertEquals("iglu:no.renrolor/notification-event/jsonschema/1-0-0", notification.getString("schema"))
        val data = notification.getJSONObject("data")
        assertEquals("push-1", data.getString("id"))
        assertEquals("opened", data.getString("kind"))
        assertEquals("nyheter", data.getJSONArray("channelIds").getString(0))
        val schemas = collector.entitiesOf(event).map { it.getString("schema") }
        // The whole entity list is compared, so any session entity here would fail the test.
        assertEquals(listOf("iglu:no.renrolor/service/jsonschema/1-0-0"), schemas)
    }

    @Test
    fun appStartCommitsTnsStartedEvent() {
        // Starting MainActivity with no intent is enough to send the start event.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val counter = standIns.tns
        settle(10_000) { counter.hits.isNotEmpty() }

        val hit = counter.hits.first()
        // Each assertion carries the host or the event text as its message, so a failure shows
        // what was sent.
        assertTrue(hit.host, hit.host!!.endsWith(".tns-cs.net"))
        assertTrue(hit.event, hit.event.contains("ac=spring.STARTED"))
        assertTrue(hit.event, hit.event.contains("os=Android"))
    }
}
