/*
 * Turns the repository's read-later flow into a Loading, Success or Failure state, collected on
 * creation and again on retry with one job at a time. Removal and undo both call updateReadLater
 * and report results as one-off snackbar events, keeping the last removed item between the two
 * calls so undo can use it.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.concurrent.CancellationException

import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.readlater.ReadLaterRepository

import timber.log.Timber

class ReadLaterViewModel(private val readLaterRepository: ReadLaterRepository) : ViewModel() {
    private val _readLaterListResult =
        MutableStateFlow<ReadLaterListResult>(ReadLaterListResult.Loading)
    val readLaterListResult: StateFlow<ReadLaterListResult> = _readLaterListResult.asStateFlow()

    /**
     * With no replay set, events emitted while nothing is collecting are lost rather than kept for
     * later collectors.
     */
    private val _showRemovedReadLaterSnackbar = MutableSharedFlow<String>()
    val showRemovedReadLaterSnackbar: SharedFlow<String> = _showRemovedReadLaterSnackbar

    private val _showErrorSnackbar = MutableSharedFlow<Unit>()
    val showErrorSnackbar: SharedFlow<Unit> = _showErrorSnackbar

    /**
     * Set by each successful removal, replacing any earlier one, and cleared only by a successful
     * undo, so a failed undo can be tried again.
     */
    private var _lastRemovedReadLater: ReadLaterModel? = null

    private var readLaterJob: Job? = null

    init {
        fetchReadLaterList()
    }

    fun onRetryClick() {
        fetchReadLaterList()
    }

    fun removeReadLater(readLaterModel: ReadLaterModel) {
        viewModelScope.launch {
            when (readLaterRepository.updateReadLater(readLaterModel)) {
                is RepositoryResult.Failure -> _showErrorSnackbar.emit(Unit)
                is RepositoryResult.Success -> {
                    _showRemovedReadLaterSnackbar.emit(readLaterModel.title)
                    _lastRemovedReadLater = readLaterModel
                }
            }
        }
    }

    fun undoRemoveReadLater() {
        viewModelScope.launch {
            // Does nothing when no removal has succeeded yet or the last one was already undone.
            _lastRemovedReadLater?.let {
                when (readLaterRepository.updateReadLater(it)) {
                    is RepositoryResult.Failure -> _showErrorSnackbar.emit(Unit)
                    is RepositoryResult.Success -> {
                        _lastRemovedReadLater = null
                    }
                }
            }
        }
    }

    private fun fetchReadLaterList() {
        // Cancelling the earlier collection first keeps a retry from leaving two collectors
        // writing the same state.
        readLaterJob?.cancel()
        readLaterJob = viewModelScope.launch {
            try {
                // Each list is reversed before display, so a repository list [a, b, c] is shown as
                // [c, b, a].
                readLaterRepository.getReadLaterFlow().collectLatest { readLaterList ->
                    _readLaterListResult.value =
                        ReadLaterListResult.Success(readLaterList.reversed().toPersistentList())
                }
            } catch (e: CancellationException) {
                // Rethrowing lets cancellation from a retry or from the ViewModel being cleared
                // end the coroutine instead of showing Failure.
                throw e
            } catch (e: Exception) {
                Timber.e(NonFatal("Failed to collect readLaterFlow", e))
                _readLaterListResult.value = ReadLaterListResult.Failure
            }
        }
    }
}
