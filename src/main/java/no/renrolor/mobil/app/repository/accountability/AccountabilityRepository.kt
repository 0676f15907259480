/*
 * Fetches the accountability info from the backend through repositoryCall. A failed request is
 * logged and comes back as a Failure rather than a thrown exception.
 */
package no.renrolor.mobil.app.repository.accountability

import no.renrolor.mobil.app.model.dto.category.AccountabilityDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.repositoryCall
import no.renrolor.mobil.app.service.webservice.MobilApi

/**
 * Who is accountable for the content (shown on the about page).
 */
class AccountabilityRepository(private val mobilApi: MobilApi) {

    suspend fun getAccountability(): RepositoryResult<AccountabilityDto> =
        repositoryCall("Failed to get accountability") {
            mobilApi.getAccountability()
        }
}
