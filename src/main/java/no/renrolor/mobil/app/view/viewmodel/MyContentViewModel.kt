/*
 * Drives the "my content" screen by watching the user's selected categories together with the
 * read-later list. It publishes a Loading, Success or Failure state for the screen. It also fires
 * one-off events to open the editor or show an error snackbar. On creation it starts one
 * collecting job, and a retry cancels that job before starting a new one. Read-later taps run
 * separately and report only through the snackbar event.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.model.domain.Category
import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.category.CategoryRepository
import no.renrolor.mobil.app.repository.readlater.ReadLaterRepository
import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel
import no.renrolor.mobil.app.view.screenmodels.toMyContentCategoryScreenModel
import no.renrolor.mobil.app.view.screenmodels.toReadLaterModel
import timber.log.Timber
import java.util.concurrent.CancellationException

@Suppress("TooManyFunctions")
class MyContentViewModel(
  private val categoryRepository: CategoryRepository,
  private val readLaterRepository: ReadLaterRepository,
) : ViewModel() {

  /**
   * Starts as Loading, and only a retry sets it back to Loading.
   */
  private val _myContentResult = MutableStateFlow<MyContentResult>(MyContentResult.Loading)
  val myContentResult: StateFlow<MyContentResult> = _myContentResult.asStateFlow()

  /**
   * With no replay, an event emitted while nothing collects is dropped.
   */
  private val _shouldNavigateToEditMyContent = MutableSharedFlow<Unit>()
  val shouldNavigateToEditMyContent: SharedFlow<Unit> = _shouldNavigateToEditMyContent

  private val _showErrorSnackbar = MutableSharedFlow<Unit>()
  val showErrorSnackbar: SharedFlow<Unit> = _showErrorSnackbar

  /**
   * Kept so a retry can cancel the current collection, which never finishes on its own; otherwise
   * two collectors would overwrite the same state.
   */
  private var myContentJob: Job? = null

  init {
    myContentJob = viewModelScope.launch { refreshMyContent() }
  }

  fun onRetryClick() {
    _myContentResult.value = MyContentResult.Loading

    myContentJob?.cancel()
    myContentJob = viewModelScope.launch { refreshMyContent() }
  }

  /**
   * The plug is converted and saved. A conversion that throws IllegalArgumentException and a
   * Failure result from the repository both lead to the snackbar.
   */
  fun onReadLaterClick(plug: CategoryPlugScreenModel, imageUrl: String?) {
    viewModelScope.launch {
      try {
        val readLaterModel = plug.toReadLaterModel(imageUrl)
        val result = readLaterRepository.updateReadLater(readLaterModel)

        if (result is RepositoryResult.Failure) {
          _showErrorSnackbar.emit(Unit)
        }
      } catch (iae: IllegalArgumentException) {
        Timber.e(NonFatal("Failed to create Read Later model", iae))
        _showErrorSnackbar.emit(Unit)
      }
    }
  }

  private suspend fun refreshMyContent() {
    // This runs outside the try, so an exception here is not logged or turned into Failure below.
    categoryRepository.updateCategoriesInDb()

    try {
      val userSubscribedTopicsFlow = categoryRepository.getAllSelectedCategoriesFlow()
      val readLaterFlow = readLaterRepository.getReadLaterFlow()

      // The pair is re-emitted whenever either flow changes. collectLatest cancels an unfinished
      // plug lookup when a newer pair arrives.
      combine(userSubscribedTopicsFlow, readLaterFlow) { userTopics, plugsInReadLater ->
          userTopics to plugsInReadLater
        }
        .collectLatest { (userTopics, readLaterList) ->
          // No selected categories: send the user to edit my content
          if (userTopics.isEmpty()) {
            _shouldNavigateToEditMyContent.emit(Unit)
          } else {
            setMyContentResultToCategoriesWithPlugs(userTopics, readLaterList)
          }
        }
    } catch (exception: CancellationException) {
      // Rethrown so that a retry or the scope's cancellation ends the job quietly instead of
      // setting Failure.
      throw exception
    } catch (exception: Exception) {
      Timber.e(NonFatal("Failed to collect readLaterFlow or userSubscribedTopicsFlow", exception))
      _myContentResult.value = MyContentResult.Failure
    }
  }

  private suspend fun setMyContentResultToCategoriesWithPlugs(
    selectedCategories: List<Category>,
    readLaterList: List<ReadLaterModel>,
  ) {
    // Each category with its plugs is mapped against the current read-later list. With three
    // categories and a Success result, the state holds three screen models.
    val categoriesWithPlugs = categoryRepository.getCategoriesWithPlugs(selectedCategories)

    when (categoriesWithPlugs) {
      is RepositoryResult.Failure -> _myContentResult.value = MyContentResult.Failure
      is RepositoryResult.Success -> {
        _myContentResult.value =
          MyContentResult.Success(
            categoriesWithPlugs.value
              .map { it.toMyContentCategoryScreenModel(readLaterList) }
              .toPersistentList()
          )
      }
    }
  }
}
