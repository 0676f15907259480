/*
 * Keeps the category browse screen's state in a StateFlow. The state starts as Loading and becomes
 * Success or Failure once a network fetch of categories with their metadata finishes. A fetch runs
 * once when the view model is created and again on each retry click. Each fetch runs in its own
 * coroutine in viewModelScope.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.category.CategoryRepository
import no.renrolor.mobil.app.view.screenmodels.toCategoryBrowseScreenModel

class CategoryBrowseViewModel(
    private val categoryRepository: CategoryRepository
) : ViewModel() {
    private val _categoryBrowseResult = MutableStateFlow<CategoryBrowseResult>(CategoryBrowseResult.Loading)
    val categoryBrowseResult: StateFlow<CategoryBrowseResult> = _categoryBrowseResult.asStateFlow()

    init {
        refreshCategoriesAndDistricts()
    }

    /**
     * The state is not reset to Loading before retrying, so a screen showing Failure keeps showing
     * it until the new fetch completes.
     */
    fun onRetryClick() {
        refreshCategoriesAndDistricts()
    }

    private fun refreshCategoriesAndDistricts() {
        viewModelScope.launch {
            // On failure, any earlier list is replaced by Failure. On success, each category is
            // converted together with its paired metadata.
            when (val result = categoryRepository.getAllCategoriesWithMetadataFromNetwork()) {
                is RepositoryResult.Failure -> {
                    _categoryBrowseResult.value = CategoryBrowseResult.Failure
                }
                is RepositoryResult.Success -> {
                    val categories = result.value.map {
                        val category = it.category
                        val metadata = it.metadata
                        category.toCategoryBrowseScreenModel(metadata)
                    }
                    _categoryBrowseResult.value = CategoryBrowseResult.Success(categories.toPersistentList())
                }
            }
        }
    }
}
