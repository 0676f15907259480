/*
 * Builds a StatisticsModel from two database queries, the distinct article count and the most read
 * categories. Both run inside repositoryCall, which returns a RepositoryResult.
 */
package no.renrolor.mobil.app.repository.statistics

import no.renrolor.mobil.app.model.domain.StatisticsModel
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.repositoryCall
import no.renrolor.mobil.app.repository.database.StatisticsDatabaseRepository

class StatisticsRepository(
    private val databaseService: StatisticsDatabaseRepository,
) {

    suspend fun getStatistics(): RepositoryResult<StatisticsModel> =
        repositoryCall(errorMessage = "Failed to get statistics") {
            // The two queries run one after the other in the same coroutine, not in parallel.
            val totalArticlesRead = databaseService.getDistinctArticlesCount()

            val mostReadCategories = databaseService.getMostReadCategories()
            // Arguments are positional: the count comes first, then the categories.
            StatisticsModel(totalArticlesRead, mostReadCategories)
        }
}
