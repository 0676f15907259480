/*
 * Describes the three states of a statistics screen: loading, failed, or loaded with its screen
 * model.
 */
package no.renrolor.mobil.app.view.viewmodel

import no.renrolor.mobil.app.view.screenmodels.StatisticsScreenModel

sealed interface StatisticsResult {
    object Loading : StatisticsResult
    data class Success(val statisticsScreenModel: StatisticsScreenModel) : StatisticsResult
    object Failure : StatisticsResult
}
