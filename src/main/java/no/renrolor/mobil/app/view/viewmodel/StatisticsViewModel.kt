/*
 * Loads statistics from the repository on creation and on each retry, and exposes them as a
 * StateFlow that starts at Loading and becomes Failure or Success. A successful result becomes a
 * screen model whose category bars show each category's share of all reads and a length relative
 * to the top category.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.math.roundToInt
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.model.db.room.statistics.CategoryCount
import no.renrolor.mobil.app.model.domain.StatisticsModel
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.statistics.StatisticsRepository
import no.renrolor.mobil.app.view.screenmodels.BarModel
import no.renrolor.mobil.app.view.screenmodels.StatisticsScreenModel

class StatisticsViewModel(
    private val statisticsRepository: StatisticsRepository,
) : ViewModel() {
    private val _statisticsResult: MutableStateFlow<StatisticsResult> =
        MutableStateFlow(StatisticsResult.Loading)
    val statisticsResult: StateFlow<StatisticsResult> = _statisticsResult.asStateFlow()
    /**
     * Holds the running fetch so that a new fetch can cancel it first.
     */
    private var statisticsJob: Job? = null

    init {
        fetchStatistics()
    }

    fun onRetryClick() {
        fetchStatistics()
    }

    private fun fetchStatistics() {
        // Cancelling the previous request stops an older, slower response from overwriting the
        // state set by a retry.
        statisticsJob?.cancel()
        statisticsJob =
            viewModelScope.launch {
                val result = statisticsRepository.getStatistics()
                // The state is not reset to Loading on retry, and a result that is neither Failure
                // nor Success leaves it unchanged.
                if (result is RepositoryResult.Failure) _statisticsResult.value =
                    StatisticsResult.Failure

                if (result is RepositoryResult.Success) {
                    _statisticsResult.value =
                        StatisticsResult.Success(buildStatistics(result.value))
                }
            }
    }

    private fun buildStatistics(statistics: StatisticsModel) =
        StatisticsScreenModel(
            amountOfArticlesReadByUser = statistics.amountOfArticlesReadByUser,
            mostReadCategoriesByUser = createBarModels(statistics.mostReadCategoriesByUser).toPersistentList(),
        )

    /**
     * Totals are taken over every entry, but only the first 12 become bars, so the shown
     * percentages can add up to less than 100. Each label gets its first character title-cased.
     */
    private fun createBarModels(mostReadCategoriesByUser: List<CategoryCount>): MutableList<BarModel> {
        // Sum of all reads and the highest single count, used for share and bar length
        var total = 0
        var highestCount = 0
        mostReadCategoriesByUser.forEach { (numberOfTimesRead) ->
            total += numberOfTimesRead
            highestCount = maxOf(highestCount, numberOfTimesRead)
        }
        // For example, numberOfTimesRead 3 with total 10 and highestCount 6 gives barText "30%"
        // and barSize 50.
        return mostReadCategoriesByUser.take(12).map { categoryCount ->
            BarModel(
                chartLabel =
                    categoryCount.name.replaceFirstChar { char -> char.titlecase() },
                barText =
                    "${((categoryCount.numberOfTimesRead.toDouble() / total) * 100).roundToInt()}%",
                barSize =
                    ((categoryCount.numberOfTimesRead.toDouble() / highestCount) * 100)
                        .roundToInt(),
            )
        }.toMutableList()
    }
}
