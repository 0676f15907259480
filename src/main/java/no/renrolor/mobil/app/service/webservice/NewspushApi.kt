/*
 * Retrofit service that fetches a story id, returned as a plain string, for a path id.
 */
package no.renrolor.mobil.app.service.webservice

import retrofit2.http.GET
import retrofit2.http.Path

interface NewspushApi {

    @GET("/exporama/emne/id/{panoramaId}")
    suspend fun getStoryId(@Path("panoramaId") panoramaId: String): String
}
