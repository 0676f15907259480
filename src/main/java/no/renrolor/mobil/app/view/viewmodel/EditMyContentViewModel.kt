/*
 * Loads every category from the repository into a state flow for an editing screen, and writes the
 * edited order and selection back. Construction starts a fetch, and a retry cancels any running
 * fetch before launching a new one. Saving writes the order first, then each category's selected
 * flag, then emits a one-shot signal for navigating back. Whether the save button is enabled is
 * separate state that callers set directly.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.category.CategoryRepository
import no.renrolor.mobil.app.view.screenmodels.EditMyContentCategoryScreenModel
import no.renrolor.mobil.app.view.screenmodels.toEditMyContentScreenModel

class EditMyContentViewModel(private val categoryRepository: CategoryRepository) : ViewModel() {

    /**
     * Starts as Loading; refreshCategories replaces it with Success or Failure, and a retry does
     * not reset it to Loading first.
     */
    private val _editMyContentResult =
        MutableStateFlow<EditMyContentResult>(EditMyContentResult.Loading)
    val editMyContentResult = _editMyContentResult.asStateFlow()

    /**
     * Keeps the running fetch so that a retry can cancel it.
     */
    private var editMyContentJob: Job? = null

    private val _saveButtonEnabled = MutableStateFlow(false)
    val saveButtonEnabled = _saveButtonEnabled.asStateFlow()

    /**
     * Has no replay or buffer, so the Unit reaches only collectors active at emit time.
     */
    private val _shouldPopBackstack = MutableSharedFlow<Unit>()
    val shouldPopBackstack: SharedFlow<Unit> = _shouldPopBackstack

    init {
        fetchCategories()
    }

    fun onRetryClick() {
        fetchCategories()
    }

    private fun fetchCategories() {
        editMyContentJob?.cancel()

        editMyContentJob = viewModelScope.launch {
            refreshCategories()
        }
    }

    fun saveCategoryOrderAndSelected(categories: List<EditMyContentCategoryScreenModel>) {
        // Ids are sent in list order, so [3, 1, 2] puts 3 first; the flags are then written one
        // call at a time.
        viewModelScope.launch {
            categoryRepository.updateCategoriesOrder(categories.map { it.id })
            categories.forEachIndexed { _, category ->
                categoryRepository.updateCategoryIsSelected(category.id, category.isSelected)
            }
            _shouldPopBackstack.emit(Unit)
        }
    }

    fun updateSaveButtonEnabled(enabled: Boolean){
        _saveButtonEnabled.value = enabled;
    }

    /**
     * On success the result holds a persistent, immutable list of screen models.
     */
    private suspend fun refreshCategories() {
        _editMyContentResult.value =
            when (val result = categoryRepository.getAllCategories()) {
                is RepositoryResult.Failure ->
                    EditMyContentResult.Failure
                is RepositoryResult.Success -> {
                    val categories = result.value
                        // Category with id 15 is left out of the editable list
                        .filter { it.id != 15 }
                        .map { it.toEditMyContentScreenModel() }
                        .toPersistentList()
                    EditMyContentResult.Success(categories)
                }
            }
    }
}
