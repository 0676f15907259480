/*
 * Wraps consent, password-reset and account-deletion calls from ConsentApi in cold flows that emit
 * one NrkResult and run upstream on the IO dispatcher. The consent and password-reset calls go
 * through retryOnAuthFailure. On a 400 or 401 HttpException it refreshes tokens using the stored
 * refresh token and LoginRepository, reruns the request once, and then emits any remaining
 * exception as a failure result. Deletion skips this retry and maps 400 and 404 to specific
 * DeleteUserState values.
 */
package no.renrolor.innlogging.library.consent

import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import no.renrolor.innlogging.core.NrkResult
import no.renrolor.innlogging.core.ResultState
import no.renrolor.innlogging.library.repository.login.LoginRepository
import no.renrolor.innlogging.library.storage.AccountManagerStorage
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

internal class ConsentHandler(
    private val consentApi: ConsentApi,
    private val loginRepository: LoginRepository,
    private val accountManagerStorage: AccountManagerStorage
) {

    /**
     * Emits the fetched info as success; a 400 or 401 causes one token refresh and rerun, and any
     * other error is emitted as a failure rather than thrown.
     */
    fun getConsentInfo(termsId: String): Flow<NrkResult<ConsentUserInfo>> {
        val flow = flow {
            val result = consentApi.getConsentUserInfo(termsId)
            emit(NrkResult.success<ConsentUserInfo>(result))
        }
        return retryOnAuthFailure(flow).flowOn(Dispatchers.IO)
    }

    //Accepts the new terms
    fun acceptUserTerms(termsId: String): Flow<NrkResult<Nothing?>> {
        return emptyResponseConsentPostFlow(termsId) { consentApi.acceptUserTerms(termsId) }
    }

    //Postpones the answer to the question "do you want to accept new terms"
    fun postponeUserTerms(termsId: String): Flow<NrkResult<Nothing?>> {
        return emptyResponseConsentPostFlow(termsId) { consentApi.postponeUserTerms(termsId) }
    }

    fun sendPasswordResetEmail(): Flow<NrkResult<Nothing?>> {
        return emptyResponseConsentPostFlow { consentApi.forgottenPassword() }
    }

    /**
     * Shared by the post calls: parameter is only handed to apiCall and defaults to null for calls
     * that need none.
     */
    private fun emptyResponseConsentPostFlow(
        parameter: String? = null,
        apiCall: suspend (String?) -> Response<Unit>
    ): Flow<NrkResult<Nothing?>> {
        return retryOnAuthFailure(flow {
            val response = apiCall(parameter)
            // Any status but 204, even another 2xx, counts as failure; throwing lets
            // retryOnAuthFailure read the code, so a 401 leads to a refresh and one rerun.
            if (response.code() != HTTP_NO_CONTENT) {
                throw HttpException(response)
            }
            emit(NrkResult.success<Nothing?>(null))
        }).flowOn(Dispatchers.IO)
    }

    fun deleteUser(password: String): Flow<NrkResult<DeleteUserState>> {
        // Not wrapped in retryOnAuthFailure, so tokens are never refreshed for deletion.
        return flow {
            val response = consentApi.deleteUser(password)
            if (response.code() != HTTP_NO_CONTENT) {
                throw HttpException(response)
            }
            emit(NrkResult.success(DeleteUserState.DELETED))
        }.catch { t ->
            if (t is HttpException) {
                when (t.code()) {
                    // A 400 is reported as a wrong password, and the error result carries both the
                    // state and the exception.
                    HTTP_BAD_REQUEST -> emit(
                        NrkResult(
                            ResultState.Error,
                            DeleteUserState.WRONG_PASSWORD,
                            t
                        )
                    )
                    HTTP_NOT_FOUND -> emit(NrkResult(ResultState.Error, DeleteUserState.NOT_FOUND, t))
                    else -> emit(NrkResult.failure(t))
                }
            } else emit(NrkResult.failure(t))
        }.flowOn(Dispatchers.IO)
    }

    private fun <T> retryOnAuthFailure(flow: Flow<NrkResult<T>>): Flow<NrkResult<T>> =
        flow.retryWhen { cause, attempt ->
            if (cause is HttpException && cause.code() in HTTP_BAD_REQUEST..HTTP_UNAUTHORIZED && attempt < RETRIES) {
                Timber.d("Attempting refresh")
                refreshTokens()
                true
            } else false
        }.catch {
            Timber.d("Response failed with exception: $it")
            emit(NrkResult.failure(it))
        }

    private suspend fun refreshTokens() {
        val refreshToken = accountManagerStorage.getRefreshToken()
        // With no stored refresh token nothing is refreshed, yet retryWhen still reruns the
        // request.
        refreshToken?.let {
            loginRepository.refreshToken(it)
        }
    }

    companion object {
        private const val RETRIES = 1
    }
}
