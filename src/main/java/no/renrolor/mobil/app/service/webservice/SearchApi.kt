package no.renrolor.mobil.app.service.webservice

import no.renrolor.mobil.app.model.SearchResultDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The search front end (string resource search_fronted_url). scope narrows the hits to nrkno,
 * radio or tv; empty searches all.
 */
interface SearchApi {

    @GET("search")
    suspend fun search(
        @Query("q") query: String,
        @Query("scope") scope: String,
    ): SearchResultDto
}
