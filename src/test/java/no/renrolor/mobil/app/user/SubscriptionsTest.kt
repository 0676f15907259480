/*
 * Drives the subscriptions screen against the backend from StandInsRule and reads it through
 * Compose semantics. The tests cover the list and an expanded card, a bell that subscribes to a
 * topic, a failed load that the retry button reloads, and the morning summary added from the
 * intro. The last test calls SubscriptionsViewModel's mapping on its own. Subscriptions are
 * checked through the topics set read by reflection from FirebaseMessaging, and each wait calls
 * drawn() inside its condition before searching for a text.
 */
package no.renrolor.mobil.app.user

import android.Manifest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessaging
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.saveScreenshot
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.MainActivity
import no.renrolor.mobil.app.view.screenmodels.MySubscriptionScreenModel
import no.renrolor.mobil.app.view.viewmodel.SubscriptionsViewModel
import no.renrolor.mobil.app.visibleTexts
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SubscriptionsTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    /** The FCM topics the app's FirebaseMessaging holds. */
    private fun topics(): Set<*> = FirebaseMessaging::class.java.getDeclaredField("topics")
        .apply { isAccessible = true }.get(FirebaseMessaging.getInstance()) as Set<*>

    @Test fun listLoadsAndABellSubscribes() {
        // Notification permission is granted up front, so it is already held when the bell is
        // used.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = openScreen(R.id.subscriptionsFragment)
        settle(5000) { activity.drawn().nodeWithText("Fotball") != null }
        val texts = visibleTexts(activity)
        listOf("Viktige nyheter", "Nyhetsvarsel", "Sport", "Følg idretten din", "Fotball", "Saker du kan følge")
            .forEach { assertTrue("$it in $texts", it in texts) }

        // "Show more" on the expandable sport card opens its details, fetched by the card's id.
        activity.nodes { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == activity.getString(R.string.show_more) } == true }[0].click()
        // Allows up to ten seconds for the details to load and draw Ski.
        settle(10000) { activity.drawn().nodeWithText("Ski") != null }
        visibleTexts(activity).let { assertTrue("Ski in $it", "Ski" in it) }

        // The bells in list order: Fotball, then Ski. Ski's bell subscribes to its topic, and the
        // bell then offers to unsubscribe once the subscribed topics come back.
        val subscribe = activity.getString(R.string.subscribe_to_notifications)
        val unsubscribe = activity.getString(R.string.unsubscribe_from_notifications)
        // Bells are matched by content description, so subscribe bells and unsubscribe bells come
        // back as separate lists in screen order.
        fun bells(description: String) =
            activity.nodes { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
        bells(subscribe)[1].click()
        // drawn() runs in every check, so the bell's new description is seen once the subscribed
        // topics come back.
        settle(10000) { activity.drawn(); bells(unsubscribe).isNotEmpty() }
        assertTrue("category_1_8403482" in topics())
        // Only Ski's bell switched, so exactly one bell offers to unsubscribe and Fotball's still
        // offers to subscribe.
        assertEquals(1, bells(unsubscribe).size)
    }

    @Test fun failedListOffersRetryThatReloads() {
        // The original dispatcher is kept so every other request still gets its usual answer.
        val backend = standIns.backend.dispatcher
        var fail = true
        standIns.backend.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (fail && request.path!!.endsWith("/explore/subscriptions")) MockResponse().setResponseCode(500) else backend.dispatch(request)
        }
        val activity = openScreen(R.id.subscriptionsFragment)
        val retry = activity.getString(R.string.retry)
        settle(5000) { activity.drawn().nodeWithText(retry) != null }
        saveScreenshot(activity, "subscriptions-error")
        // Cleared before the click, so the reload that retry starts succeeds.
        fail = false
        activity.nodeWithText(retry)!!.click()
        settle(5000) { activity.drawn().nodeWithText("Fotball") != null }
        visibleTexts(activity).let { assertTrue("Fotball in $it", "Fotball" in it) }
    }

    @Test fun introsMorningButtonListsTheMorningSummaryWithTheTopics() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val intro = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(1500)
        // Going through the intro's two buttons with the permission granted is what puts the
        // morning summary among the subscriptions checked below.
        intro.nodeWithText(app.getString(R.string.intro_screen_breaking_news_button))!!.click()
        settle(1000) { intro.nodeWithText(app.getString(R.string.intro_screen_morning_news_button)) != null }
        intro.nodeWithText(app.getString(R.string.intro_screen_morning_news_button))!!.click()
        settle(1000)

        val activity = openScreen(R.id.subscriptionsFragment)
        settle(5000) { activity.drawn().nodeWithText(app.getString(R.string.my_subscriptions)) != null }
        activity.nodeWithText(app.getString(R.string.my_subscriptions))!!.click()
        settle(3000) { activity.drawn().nodeWithText(app.getString(R.string.morning_summary)) != null }
        val texts = visibleTexts(activity)
        val morning = texts.indexOf(app.getString(R.string.morning_summary))
        // indexOf returns -1 for a missing title, so if either heading is absent the range is
        // empty or wrong and the check fails. The morning summary must sit between the subjects
        // heading and the stories heading.
        assertTrue("$texts", morning in texts.indexOf(app.getString(R.string.my_subscriptions_subjects_title))..
            texts.indexOf(app.getString(R.string.my_subscriptions_stories_title)))
    }

    @Test fun mySubscriptionsPutBreakingThenMorningNewsFirstAndDropUntitled() {
        val viewModel = GlobalContext.get().get<SubscriptionsViewModel>()
        // hashMapOf keeps no insertion order, so the order asserted below comes from the view
        // model, not from this literal.
        val mine = viewModel.mapSubscribedTopicsToMySubscriptions(hashMapOf(
            "category_1_20" to "Kultur", "morning_news_1" to "Morgen", "breaking_news" to "Varsel",
            "channel_1_2345" to "Stormen", "channel_1_9" to "Title not found",
        ))
        // Breaking news comes first, then morning news, then the category. The two channel topics
        // are stories, and the one titled Title not found is dropped, which leaves only Stormen.
        assertEquals(
            listOf("breaking_news", "morning_news_1", "category_1_20"),
            mine.myCategorySubscriptions.map(MySubscriptionScreenModel::channel),
        )
        assertEquals(listOf("Stormen"), mine.myStorySubscriptions.map { it.title })
    }
}
