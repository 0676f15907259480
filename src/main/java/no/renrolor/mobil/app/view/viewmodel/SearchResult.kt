/*
 * Search states for the screen: Success holds item lists and a total hit count, with the radio and
 * TV lists optional, while Empty, Initial and Failure carry no data.
 */
package no.renrolor.mobil.app.view.viewmodel

import no.renrolor.mobil.app.view.screenmodels.SearchItemScreenModel

sealed interface SearchResult {
    data class Success(
        val searchItemsNrkno: List<SearchItemScreenModel>,
        val searchItemsRadio: List<SearchItemScreenModel>?,
        val searchItemsTv: List<SearchItemScreenModel>?,
        val totalHits: Int,
    ) : SearchResult

    data object Empty : SearchResult
    data object Initial : SearchResult
    data object Failure : SearchResult
}
