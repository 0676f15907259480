/*
 * Delivers pushes to NRKnoFirebaseMessagingService by starting it with an intent that carries the
 * message fields as extras. It then picks out the newly posted notification from the shadow
 * NotificationManager. The tests follow the notification's content PendingIntent through its saved
 * Intent into MainActivity or VideoNotificationActivity, and they read the stored notifications
 * and the unread flag through Koin's Java getter. The video tests also wait for the program
 * request on StandInsRule's backend.
 */
package no.renrolor.mobil.app.service.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.repository.pushsubscriptions.HasUnreadNotificationsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.MainActivity
import no.renrolor.mobil.app.view.article.browser.ArticleActivity
import no.renrolor.mobil.app.view.notification.VideoNotificationActivity
import no.renrolor.mobil.app.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PushTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val link = "https://www.renrolor.no/nyheter/storm-1.2345"

    /** Hands a push with the given "news" JSON to the messaging service, as the messaging library does. */
    private fun receive(news: String): Notification {
        // "news" carries the JSON payload, and the title and body extras come back as the
        // notification title and the video screen's text.
        val push = Intent().putExtra("news", news).putExtra("title", "Ekstremvær").putExtra("body", "Storm i vest")
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A snapshot taken beforehand, so the new notification is the difference; single() fails
        // unless exactly one was added.
        val shown = manager.allNotifications
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(NRKnoFirebaseMessagingService::class.java, push).create().startCommand(0, 1)
        settle(5000) { manager.allNotifications.size > shown.size }
        return (manager.allNotifications - shown.toSet()).single()
    }

    @Test fun receivedPushIsNotifiedAndStoredUnread() {
        val notification = receive("""{"id":"n1","title":"Storm","link":"$link","category":"breaking_news"}""")
        assertEquals("Ekstremvær", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        // The notification's channel is the payload's category.
        assertEquals("breaking_news", notification.channelId)

        val repository = get<PushSubscriptionsRepository>(PushSubscriptionsRepository::class.java)
        val unread = get<HasUnreadNotificationsRepository>(HasUnreadNotificationsRepository::class.java)
        // Waits for the flag, since the push is stored and reported apart from the notification
        // being posted.
        settle(5000) { unread.hasUnreadNotifications.value }
        val stored = runBlocking { repository.retrieveSavedNotifications().first() }.single()
        assertEquals(link, stored.articleUrl)
        assertEquals(false, stored.isRead)
        assertTrue(unread.hasUnreadNotifications.value)
    }

    @Test fun openingPushOpensItsUrl() {
        val notification = receive("""{"id":"n1","title":"Storm","link":"$link","category":"breaking_news"}""")
        // savedIntent is the Intent inside the PendingIntent; starting MainActivity with it must
        // lead straight to ArticleActivity with the link as its URL extra.
        val open = shadowOf(notification.contentIntent).savedIntent
        val activity = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, started.component?.className)
        assertEquals(link, started.getStringExtra("URL"))
    }

    @Test fun videoPushOpensVideoScreenWithItsProgram() {
        val notification = receive(
            """{"id":"n2","title":"Storm","link":"$link","category":"article_news",
               "mediaAttachment":{"type":"video","remoteId":"prog-1"}}"""
        )
        val open = shadowOf(notification.contentIntent).savedIntent
        // A video attachment makes the content intent target VideoNotificationActivity directly
        // instead of MainActivity.
        assertEquals(VideoNotificationActivity::class.java.name, open.component?.className)
        val activity = Robolectric.buildActivity(VideoNotificationActivity::class.java, open).setup().get()
        settle(5000) { "LES MER" in visibleTexts(activity) }
        // Drains the recorded requests, waiting up to a second for each, until one asks for
        // program prog-1; if none comes, takeRequest returns null, the sequence ends and first()
        // throws.
        generateSequence { standIns.backend.takeRequest(1, TimeUnit.SECONDS) }
            .first { it.path!!.startsWith("/psapi/programs/prog-1?") }
        assertTrue(visibleTexts(activity).containsAll(listOf("Storm i vest", "LES MER")))
    }

    @Test fun eachVideoPushOpensItsOwnProgram() {
        // Two stories (their links differ), each with its own programme.
        fun video(program: String) = receive(
            """{"title":"Storm","link":"$link-$program","category":"article_news",
               "mediaAttachment":{"type":"video","remoteId":"$program"}}"""
        )
        // Neither payload has an id, and their links differ, so each one gives its own
        // notification.
        val first = video("prog-1")
        val second = video("prog-3")
        // Each notification's intent keeps its own REMOTE_ID, so the second push did not replace
        // the first one's program.
        assertEquals("prog-1", shadowOf(first.contentIntent).savedIntent.getStringExtra("REMOTE_ID"))
        assertEquals("prog-3", shadowOf(second.contentIntent).savedIntent.getStringExtra("REMOTE_ID"))
    }
}
