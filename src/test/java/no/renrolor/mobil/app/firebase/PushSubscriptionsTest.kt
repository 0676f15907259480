/*
 * Tests of PushSubscriptionsRepository as Koin provides it, checking both its topics flow and the
 * user's Firestore document. The document is users/<uid> in the Firestore instance named by
 * R.string.firestore_db_reference, and uid is the current FirebaseAuth user. Two tests also use
 * the Realtime Database through FirebaseDatabaseHandler: one to write topics in their older place
 * before migrating, one to watch lastUsed being written. Coroutines run in Dispatchers.Unconfined
 * scopes, which start them on the test thread, and the scopes are cancelled at the end of the
 * test.
 */
package no.renrolor.mobil.app.firebase

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.util.FirebaseDatabaseHandler
import no.renrolor.mobil.app.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Topic subscriptions through the app's PushSubscriptionsRepository as Koin builds it, on the Firebase stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PushSubscriptionsTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Lazy, so it is resolved only after the app has started Koin for this test.
     */
    private val repository by lazy { GlobalContext.get().get<PushSubscriptionsRepository>() }
    /**
     * Fails with a NullPointerException if no user is signed in.
     */
    private val uid get() = FirebaseAuth.getInstance().currentUser!!.uid
    /**
     * Reads the Task's result straight away, so it relies on the task having completed; the settle
     * loops call it again and again until the expected value shows.
     */
    private fun userDocument() = FirebaseFirestore.getInstance(context.getString(R.string.firestore_db_reference))
        .collection("users").document(uid).get().result

    @Test
    fun subscribeThenUnsubscribeChangesTopicsFlowAndUserDocument() {
        // A copy-on-write list, because the collector adds to it while the test thread reads it.
        val seen = CopyOnWriteArrayList<HashMap<String, String>>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // Every emission of the topics flow is recorded, so the test checks the latest one.
        scope.launch { repository.userSubscribedTopicsFlow().collect { seen += it } }

        repository.subscribeToTopic("sport-ski", "Skisport")
        settle(3000) { seen.lastOrNull()?.get("sport-ski") == "Skisport" }
        assertEquals("Skisport", seen.last()["sport-ski"])
        // The document keeps the topics as a map under "subscriptions", from topic key to title.
        assertEquals("Skisport", (userDocument().get("subscriptions") as Map<*, *>)["sport-ski"])

        repository.unsubscribeFromTopic("sport-ski")
        settle(3000) { !seen.last().containsKey("sport-ski") }
        assertFalse(seen.last().containsKey("sport-ski"))
        assertFalse((userDocument().get("subscriptions") as Map<*, *>).containsKey("sport-ski"))
        scope.cancel()
    }

    @Test
    fun oldRealtimeDatabaseTopicsMigrateToFirestoreOnce() {
        // Topics are written where the Realtime Database kept them, under
        // users/<uid>/subscribedTopic.
        FirebaseDatabaseHandler.getInstance().getReference("users").child(uid).child("subscribedTopic")
            .setValue(mapOf("nyheter-innenriks" to "Innenriks"))
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { repository.migrateToCloudFirestore() }
        val prefs = GlobalContext.get().get<SharedPrefService>()
        // The migration flag is expected to be set once the migration has finished.
        settle(3000) { prefs.getUserHasMigratedToFirestoreFlag() }
        assertTrue(prefs.getUserHasMigratedToFirestoreFlag())
        // The dotted path reads the nested field subscriptions."nyheter-innenriks" of the
        // document.
        assertEquals("Innenriks", userDocument().get("subscriptions.nyheter-innenriks"))
        scope.cancel()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun comingToForegroundCountsUsageLocallyAndInUserDocument() {
        repository.subscribeToTopic("nyheter", "Nyheter")
        // Subscribing creates the user document, which must exist before usageFrequency is read.
        settle(2000) { userDocument().exists() }
        val before = userDocument().get("usageFrequency") as Long
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // One start of MainActivity is expected to raise usageFrequency by exactly one.
        settle(2000) { userDocument().get("usageFrequency") == before + 1 }
        assertEquals(before + 1, userDocument().get("usageFrequency"))
        // The local usage count after this single start is expected to be 1.
        assertEquals(1, GlobalContext.get().get<SharedPrefService>().getUsageCountFlag())
    }

    @Test
    fun startWritesLastUsedTimeOfAnonymousUser() {
        // Starts 60 seconds back, so a timestamp written just before the test began still falls in
        // the range.
        val started = System.currentTimeMillis() - 60_000
        var lastUsed: Any? = null
        FirebaseDatabaseHandler.getInstance().getReference("users").child(uid).child("timeStamps").child("lastUsed")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { lastUsed = snapshot.value }
                override fun onCancelled(error: DatabaseError) {}
            })
        settle(1000) { lastUsed != null }
        // lastUsed must be a Long between started and now.
        assertTrue("lastUsed = $lastUsed", (lastUsed as Long) in started..System.currentTimeMillis())
    }
}
