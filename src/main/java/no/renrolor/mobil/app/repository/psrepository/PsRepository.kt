/*
 * Fetches one program by id from the programme API and sends the api key given at construction
 * with every request. Errors come back through repositoryCall as a logged Failure.
 */
package no.renrolor.mobil.app.repository.psrepository

import no.renrolor.mobil.app.model.dto.psapi.v9.ProgramDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.repositoryCall
import no.renrolor.mobil.app.service.webservice.PsApi

/**
 * Programs from the programme API, asked with the app's api key.
 */
class PsRepository(
    private val psApi: PsApi,
    private val apiKey: String,
) {

    suspend fun getProgramDto(programId: String): RepositoryResult<ProgramDto> =
        repositoryCall("Failed to get program with id $programId") {
            psApi.getProgram(programId, apiKey)
        }
}
