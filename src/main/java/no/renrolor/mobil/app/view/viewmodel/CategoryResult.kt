package no.renrolor.mobil.app.view.viewmodel

import no.renrolor.mobil.app.view.screenmodels.CategoryScreenModel

/**
 * State of one category page: loading, failed, or the loaded category with its plugs.
 */
sealed interface CategoryResult {
    data object Loading : CategoryResult
    data object Failure : CategoryResult
    data class Success(val category: CategoryScreenModel) : CategoryResult
}
