/*
 * Loads district categories for a screen. On creation it launches a coroutine that first asks the
 * repository to update its stored categories and only then reads those of type "district". It maps
 * them to screen models and publishes the outcome as a DistrictResult through a read-only state
 * flow.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.category.CategoryRepository
import no.renrolor.mobil.app.view.screenmodels.toDistrictScreenModel

class DistrictViewModel(private val categoryRepository: CategoryRepository) : ViewModel() {

    private var districtJob: Job? = null

    /**
     * Starts as Loading, so collectors see that state until the first load finishes; nothing in
     * this class sets it back to Loading afterwards.
     */
    private val _districtResult = MutableStateFlow<DistrictResult>(DistrictResult.Loading)
    val districtResult: StateFlow<DistrictResult> = _districtResult.asStateFlow()

    init {
        refreshDistricts()
    }

    private fun refreshDistricts() {
        // Cancelling the earlier job keeps a single load running, so an older, slower load cannot
        // overwrite a newer result.
        districtJob?.cancel()
        districtJob =
            viewModelScope.launch {
                categoryRepository.updateCategoriesInDb()
                when (val result = categoryRepository.retrieveCategoriesByType("district")) {
                    is RepositoryResult.Failure -> {
                        _districtResult.value = DistrictResult.Failure
                    }
                    is RepositoryResult.Success -> {
                        _districtResult.value = DistrictResult.Success(
                            result.value.map { category -> category.toDistrictScreenModel() }.toPersistentList(),
                        )
                    }
                }
            }
    }
}
