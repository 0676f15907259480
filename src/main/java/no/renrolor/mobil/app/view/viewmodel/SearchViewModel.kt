/*
 * Turns typed search text into a result state that the screen observes. Query edits go into a
 * state flow. A collector started when the ViewModel is built drops empty text and waits for 500
 * ms of quiet. It then schedules a delayed log of the query and launches a repository search. Each
 * query edit and each new search cancels the running search job, so only the latest query can
 * write Initial, Failure, Empty or Success into the result flow.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.collections.immutable.toPersistentList
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.model.HitNrknoDto
import no.renrolor.mobil.app.model.HitRadioTvDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.searchRepository.SearchRepository
import no.renrolor.mobil.app.view.screenmodels.toSearchItemScreenModel
import timber.log.Timber
import no.renrolor.mobil.app.constants.Constants

class SearchViewModel(
    private val multiLogger: MultiLogger,
    private val searchRepository: SearchRepository,
) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    private val _searchResult = MutableStateFlow<SearchResult>(SearchResult.Initial)
    val searchResult = _searchResult.asStateFlow()

    private val _showSearchResultPage = MutableStateFlow(false)
    val showSearchResultPage = _showSearchResultPage.asStateFlow()

    /**
     * Holds the single in-flight search; getSearchResults replaces it, and onSearchQueryChange
     * cancels it.
     */
    private var searchJob: Job? = null
    fun cancelSearchJob() = searchJob?.cancel()

    /**
     * Runs for the ViewModel's lifetime. Typing "a", "ab", "abc" with less than 500 ms between
     * keys searches only "abc". Cleared text never reaches getSearchResults here, so it stays at
     * the Initial set by onSearchQueryChange.
     */
    private var queryJob = viewModelScope.launch {
        _searchQuery.filter { it.isNotEmpty() }.debounce(500).collect { query ->
            logSearchQuery(query)
            getSearchResults(query)
        }
    }

    fun onSearchQueryChange(query: String) {
        // Cancelling first stops a search for older text from overwriting the Initial state set
        // next.
        cancelSearchJob()
        _searchResult.value = SearchResult.Initial
        _searchQuery.value = query
    }

    fun onShowSearchResultPageChange(show: Boolean) {
        _showSearchResultPage.value = show
        // Logs the view every time true is passed, including repeated calls.
        if (show) multiLogger.logView("search")
    }

    fun onRetryClick() {
        // Calls the search directly, skipping the debounce and the delayed query log.
        getSearchResults(_searchQuery.value)
    }

    private fun getSearchResults(query: String) {
        // Makes sure only one search job can write to _searchResult.
        cancelSearchJob()
        searchJob = viewModelScope.launch {
            if (query.isEmpty()) {
                _searchResult.value = SearchResult.Initial
                return@launch
            }
            val result = searchRepository.search(query, "nrkno")
            Timber.d("Call to SearchRepository with query: $query")
            when (result) {
                is RepositoryResult.Failure -> {
                    _searchResult.value = SearchResult.Failure
                    return@launch
                }

                is RepositoryResult.Success -> {
                    val nrknoHits: List<HitNrknoDto> = result.value.nrkno.hits
                    val radioHits: List<HitRadioTvDto>? = result.value.radio?.hits
                    val tvHits: List<HitRadioTvDto>? = result.value.tv?.hits

                    // Missing radio or tv sections count as zero; for example, 3 nrkno hits, no
                    // radio and 2 tv hits give 5.
                    val nbrHits: Int = nrknoHits.size + (radioHits?.size ?: 0) + (tvHits?.size ?: 0)
                    if (nbrHits > 0) {
                        Timber.d("SearchResult contains $nbrHits total hits")
                        val successNrkno = nrknoHits.map { it.toSearchItemScreenModel() }
                        val successRadio = radioHits?.map { it.toSearchItemScreenModel() }
                        val successTv = tvHits?.map { it.toSearchItemScreenModel() }
                        _searchResult.value = SearchResult.Success(
                            successNrkno.toPersistentList(),
                            successRadio?.toPersistentList(),
                            successTv?.toPersistentList(),
                            nbrHits,
                        )
                    } else {
                        Timber.d("SearchResult was empty")
                        // Reached when every list is empty or missing.
                        _searchResult.value = SearchResult.Empty
                    }
                    return@launch
                }
            }
        }
    }

    // Logs the search query after a five-minute delay
    private fun logSearchQuery(query: String) = viewModelScope.launch {
        // This job is separate from searchJob, so later query edits do not cancel it; each
        // debounced query gets its own delayed log.
        delay(Constants.FIVE_MINUTES_IN_MILLIS)
        multiLogger.logEvent("search", query)
    }

    fun logOnShowMoreClicked(label: String) {
        multiLogger.logEvent("search", "more-clicked" + label)
    }
}
