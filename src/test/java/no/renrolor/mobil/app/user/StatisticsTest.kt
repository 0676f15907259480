/*
 * Writes article reads and category reads, dated relative to now, straight into the statistics
 * database. It then reads StatisticsViewModel's summary for the last seven days. The asserted
 * numbers come from counting only the entries inside the week.
 */
package no.renrolor.mobil.app.user

import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.model.db.room.statistics.ArticleDb
import no.renrolor.mobil.app.model.db.room.statistics.CategoryReadDb
import no.renrolor.mobil.app.repository.database.StatisticsDatabaseRepository
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.screenmodels.BarModel
import no.renrolor.mobil.app.view.viewmodel.StatisticsResult
import no.renrolor.mobil.app.view.viewmodel.StatisticsViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    /**
     * Now minus whole days, so each row's age does not depend on when the test runs.
     */
    private fun daysAgo(days: Long) = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days))

    @Test fun showsWhatWasReadInTheLastSevenDays() {
        val koin = GlobalContext.get()
        val database = koin.get<StatisticsDatabaseRepository>()
        runBlocking {
            // One article read twice, one more read, and one read before the week: two distinct.
            database.insertArticle(ArticleDb("1.1", daysAgo(1)))
            database.insertArticle(ArticleDb("1.1", daysAgo(2)))
            database.insertArticle(ArticleDb("1.2", daysAgo(6)))
            database.insertArticle(ArticleDb("1.3", daysAgo(8)))
            // Within the week sport has two reads and nyheter one. Kultur, at nine days, falls
            // outside, which leaves a total of three.
            listOf("sport" to 1, "sport" to 3, "nyheter" to 2, "kultur" to 9).forEach { (name, days) ->
                database.insertCategoryRead(CategoryReadDb(name, daysAgo(days.toLong())))
            }
        }
        val viewModel = koin.get<StatisticsViewModel>()
        settle(3000) { viewModel.statisticsResult.value is StatisticsResult.Success }

        val statistics = (viewModel.statisticsResult.value as StatisticsResult.Success).statisticsScreenModel
        assertEquals(2, statistics.amountOfArticlesReadByUser)
        // Sport's 2 of 3 shows as 67% and Nyheter's 1 of 3 as 33%. The last value measures each
        // count against the largest, so 2/2 gives 100 and 1/2 gives 50. The stored lowercase names
        // come out capitalized.
        assertEquals(
            listOf(BarModel("Sport", "67%", 100), BarModel("Nyheter", "33%", 50)),
            statistics.mostReadCategoriesByUser,
        )
    }
}
