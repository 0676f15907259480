package no.renrolor.mobil.app.user

import com.google.firebase.messaging.FirebaseMessaging
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.viewmodel.SubscriptionDetailsResult
import no.renrolor.mobil.app.view.viewmodel.SubscriptionsResult
import no.renrolor.mobil.app.view.viewmodel.SubscriptionsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    /** The FCM topics the app's FirebaseMessaging holds. */
    private fun topics(): Set<*> = FirebaseMessaging::class.java.getDeclaredField("topics")
        .apply { isAccessible = true }.get(FirebaseMessaging.getInstance()) as Set<*>

    @Test fun listLoadsAndAToggleSubscribes() {
        val viewModel = GlobalContext.get().get<SubscriptionsViewModel>()
        settle(3000) { viewModel.subscriptionsResult.value is SubscriptionsResult.Success }

        val explore = (viewModel.subscriptionsResult.value as SubscriptionsResult.Success).exploreSubscriptions
        assertEquals(listOf("Viktige nyheter", "Sport", "Saker du kan følge"), explore.map { it.title })
        val sport = explore[1]
        assertEquals("sport" to true, sport.id to sport.expandable)
        val football = sport.promotedChannels.single()
        assertEquals("category_1_8403481" to false, football.channel to football.isSubscribed)

        viewModel.onSubscribeClick(football.channel, football.title, !football.isSubscribed)
        settle(1000) { "category_1_8403481" in topics() }
        assertTrue("category_1_8403481" in topics())

        // "Show more" on the sport card: its channels, fetched by its id.
        viewModel.fetchSubscription(sport.id!!)
        settle(3000) { viewModel.subscriptionDetailsResult.value is SubscriptionDetailsResult.Success }
        val details = (viewModel.subscriptionDetailsResult.value as SubscriptionDetailsResult.Success).subscriptionDetails
        assertEquals(listOf("Fotball", "Ski"), details.items.single().promotedChannels.map { it.title })
    }
}
