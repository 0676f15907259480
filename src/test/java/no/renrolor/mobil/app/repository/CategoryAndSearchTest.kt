/*
 * Tests CategoryRepository and SearchRepository, taken from Koin's GlobalContext, against the
 * MockWebServer backend that StandInsRule provides. The category test controls the repository's
 * cache age by writing the last sync time, in epoch seconds, straight into the app's shared
 * preferences. It then counts the category requests the server recorded after each step. The
 * search test checks how one query's hits are split into the nrkno, radio and tv sections of a
 * SearchResultDto.
 */
package no.renrolor.mobil.app.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.constants.SharedPrefConstants.SHARED_PREFERENCES_NAME
import no.renrolor.mobil.app.model.SearchResultDto
import no.renrolor.mobil.app.model.domain.Category
import no.renrolor.mobil.app.repository.category.CategoryRepository
import no.renrolor.mobil.app.repository.searchRepository.SearchRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The repositories that read the backend through Retrofit, here the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class CategoryAndSearchTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    /** How many category lists were asked of the backend since the last call. */
    private fun categoryListRequests(): Int =
        generateSequence { standIns.backend.takeRequest(200, TimeUnit.MILLISECONDS) }
            .count { it.path!!.substringBefore('?').endsWith("/categories") }

    /**
     * The order of steps matters: each call's requests are drained before the next step, so every
     * count covers that step alone.
     */
    @Test
    fun categoriesAreFetchedAgainOnlyWhenTheLastSyncIsOlderThanSixHours() = runBlocking {
        val categories = GlobalContext.get().get<CategoryRepository>()
        val prefs = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // Stores now minus the given age in seconds; sixHours is 21600, so 21540 seconds ago is
        // still fresh and 21660 is stale. commit() writes synchronously, so the repository's next
        // read sees the value.
        fun lastSyncAgo(seconds: Long) = prefs.edit()
            .putLong("preference_sync_category_date", System.currentTimeMillis() / 1000 - seconds).commit()
        val sixHours = TimeUnit.HOURS.toSeconds(6)

        val first = categories.getAllCategories() as RepositoryResult.Success<List<Category>>
        // The expected ids keep the order the repository returns, which is not ascending.
        assertEquals(listOf(1, 3, 20, 10, 11, 12), first.value.map { it.id })
        // categoryListRequests polls takeRequest with a 200 ms wait until it times out, so it
        // removes every recorded request and counts only paths ending in /categories, ignoring
        // query strings.
        assertEquals(1, categoryListRequests())
        categories.updateCategoryIsSelected(3, true)

        lastSyncAgo(sixHours - 60)
        categories.getAllCategories()
        assertEquals(0, categoryListRequests())

        // A refresh keeps the user's selection; when the backend can't be reached, the stored list stays.
        lastSyncAgo(sixHours + 60)
        val refreshed = categories.getAllCategories() as RepositoryResult.Success<List<Category>>
        assertEquals(1, categoryListRequests())
        assertEquals(listOf(3), refreshed.value.filter { it.isSelected }.map { it.id })
        // The sync time is set back past six hours again, so the next call is due to fetch
        // whatever the refresh stored; the fetch fails, and the earlier list must come back
        // unchanged.
        standIns.backend.shutdown()
        lastSyncAgo(sixHours + 60)
        assertEquals(refreshed, categories.getAllCategories())
    }

    @Test
    fun aCategoryWithoutNewsCenterGivesNoNewsCenter() = runBlocking {
        val categories = GlobalContext.get().get<CategoryRepository>()

        assertEquals("Nyhetssenter", (categories.getNewsCenter(1) as RepositoryResult.Success).value!!.title)
        // A category with no news centre gives a Success holding null, not a failure.
        assertEquals(RepositoryResult.Success(null), categories.getNewsCenter(3))
    }

    @Test
    fun searchReturnsOnlyHitsThatMatchTheQuery() = runBlocking {
        val result = GlobalContext.get().get<SearchRepository>().search("storm", "nrkno")
            as RepositoryResult.Success<SearchResultDto>

        val nrkno = result.value.nrkno
        assertEquals(
            listOf("Stormen treffer kysten", "Fergene innstilt på grunn av storm"),
            nrkno.hits.map { it.title }
        )
        // total matches the two hits, so every hit that was returned matched "storm".
        assertEquals(2, nrkno.total)
        assertEquals(listOf("Dagsnytt"), result.value.radio!!.hits.map { it.title })
        assertEquals(listOf("Stormens år"), result.value.tv!!.hits.map { it.title })
    }
}
