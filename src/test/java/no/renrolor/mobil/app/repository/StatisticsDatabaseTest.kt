/*
 * Tests ReadLaterRepository and the statistics counts, both stored in the Statistics database
 * through Koin's graph. Read later works as a toggle: calling updateReadLater on an item adds it
 * if missing and removes it if present, and the result tells which. The statistics test writes
 * rows with chosen dates through StatisticsDatabaseRepository. It then reads the summary through
 * StatisticsRepository, which decides which dates are counted and how categories are ranked.
 */
package no.renrolor.mobil.app.repository

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.model.db.room.statistics.ArticleDb
import no.renrolor.mobil.app.model.db.room.statistics.CategoryCount
import no.renrolor.mobil.app.model.db.room.statistics.CategoryReadDb
import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.model.domain.StatisticsModel
import no.renrolor.mobil.app.repository.database.StatisticsDatabaseRepository
import no.renrolor.mobil.app.repository.database.UpdateReadLaterResult
import no.renrolor.mobil.app.repository.readlater.ReadLaterRepository
import no.renrolor.mobil.app.repository.statistics.StatisticsRepository
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Read later and the reading statistics, both kept in the "Statistics" database. */
@RunWith(RobolectricTestRunner::class)
class StatisticsDatabaseTest {
    @get:Rule val stopKoin = StopKoinRule()

    @Test
    fun readLaterAddsThenRemovesTheSameItemWithOrWithoutArticleId() = runBlocking {
        val readLater = GlobalContext.get().get<ReadLaterRepository>()
        val withId = ReadLaterModel(id = "1.16403295", title = "Ny vulkan", url = "https://www.news.example/1.16403295")
        // Built without an id, so only the title and url tell it apart.
        val withoutId = ReadLaterModel(title = "Dagsrevyen", url = "https://tv.news.example/serie/dagsrevyen")

        // Each model goes through a full add-and-remove cycle, so the list is empty again before
        // the second model starts.
        for (model in listOf(withId, withoutId)) {
            assertEquals(RepositoryResult.Success(UpdateReadLaterResult.ADDED), readLater.updateReadLater(model))
            assertEquals(listOf(model.url), readLater.getReadLaterFlow().first().map { it.url })
            assertEquals(RepositoryResult.Success(UpdateReadLaterResult.REMOVED), readLater.updateReadLater(model))
            assertEquals(emptyList<ReadLaterModel>(), readLater.getReadLaterFlow().first())
        }
    }

    @Test
    fun statisticsCountDistinctArticlesAndCategoriesOfTheLastSevenDays() = runBlocking {
        val database = GlobalContext.get().get<StatisticsDatabaseRepository>()
        val eightDaysAgo = DateTime.now().minusDays(8).toDate()
        val sixDaysAgo = DateTime.now().minusDays(6).toDate()
        database.insertArticle(ArticleDb("1.1", eightDaysAgo))
        database.insertArticle(ArticleDb("1.2", sixDaysAgo))
        database.insertArticle(ArticleDb("1.2", DateTime.now().minusHours(1).toDate()))
        database.insertArticle(ArticleDb("1.3", DateTime.now().minusHours(1).toDate()))
        listOf("Kultur", "Kultur", "Kultur").forEach { database.insertCategoryRead(CategoryReadDb(it, eightDaysAgo)) }
        listOf("Sport", "Nyheter", "Sport").forEach { database.insertCategoryRead(CategoryReadDb(it, sixDaysAgo)) }

        val statistics = GlobalContext.get().get<StatisticsRepository>().getStatistics()

        assertEquals(
            RepositoryResult.Success(StatisticsModel(2, listOf(CategoryCount(2, "Sport"), CategoryCount(1, "Nyheter")))),
            statistics
        )
    }
}
