/*
 * Runs a query through SearchApi and returns the result as a RepositoryResult, with an error
 * message that carries the query text.
 */
package no.renrolor.mobil.app.repository.searchRepository

import no.renrolor.mobil.app.model.SearchResultDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.repositoryCall
import no.renrolor.mobil.app.service.webservice.SearchApi

class SearchRepository(private val searchApi: SearchApi) {

    /**
     * scope defaults to an empty string and is passed to searchApi unchanged.
     */
    suspend fun search(
        searchString: String,
        scope: String = ""
    ): RepositoryResult<SearchResultDto> =
        repositoryCall(errorMessage = "Failed to retrieve search results for Nrkno with query \"$searchString\"") {
            searchApi.search(searchString, scope)
        }
}
