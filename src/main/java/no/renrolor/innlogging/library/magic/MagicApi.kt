package no.renrolor.innlogging.library.magic

import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Verifies (as the logged-in user) the url a TV gave, which logs the TV in.
 * 200: done; 202: a next step is needed.
 */
interface MagicApi {
    @POST
    suspend fun verify(@Url verificationApiUrl: String): Response<VerifyResponse>
}

data class VerifyResponse(
    val nextStepUrl: String?,
    val abortUrl: String?,
)
