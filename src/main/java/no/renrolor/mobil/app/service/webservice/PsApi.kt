package no.renrolor.mobil.app.service.webservice

import no.renrolor.mobil.app.model.dto.psapi.v9.ProgramDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The programme API (string resource psapi_url); apiKey is the string resource psapi_key.
 */
interface PsApi {

    @GET("programs/{programId}")
    suspend fun getProgram(
        @Path("programId") programId: String,
        @Query("apiKey") apiKey: String,
    ): ProgramDto
}
