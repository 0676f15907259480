/*
 * Guards HTTP calls by tracking an offgrid window stored as a timestamp. Before a call it refuses
 * the request while that time lies ahead, or clears the timestamp once it has passed. After a call
 * it inspects failed token-endpoint responses: invalid_grant becomes an exception, optionally
 * after logging the user out, and any other failure opens a new offgrid window. Token failures are
 * pushed to the shared user-state flow.
 */
package no.renrolor.innlogging.library.infrastructure

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import no.renrolor.innlogging.library.AccountHandler
import no.renrolor.innlogging.library.InvalidGrantAndForcedLoggedOutException
import no.renrolor.innlogging.library.InvalidGrantException
import no.renrolor.innlogging.library.OffgridErrorException
import no.renrolor.innlogging.library.logging.LoginEventLogger
import no.renrolor.innlogging.library.logging.LogoutReason
import no.renrolor.innlogging.library.model.Failure
import no.renrolor.innlogging.library.model.Success
import no.renrolor.innlogging.library.repository.login.InternalUserState
import no.renrolor.innlogging.library.storage.OffgridStorage
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

internal open class LoginStateInterceptor(
    private val accountHandler: AccountHandler,
    private val allUserUpdatesFlow: MutableStateFlow<InternalUserState>,
    private val offgridStorage: OffgridStorage,
    private val loginEventLogger: LoginEventLogger,
) : Interceptor {
    @Suppress("NestedBlockDepth")
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // runBlocking makes this thread wait on storage; a null timestamp means no window is
        // recorded, and the call proceeds.
        val timestamp = runBlocking { offgridStorage.getTimestamp() }
        if (timestamp != null) {
            // A stored time still ahead of now keeps the request off the network; the first call
            // after that time logs ongrid and clears the timestamp.
            if (timestamp > System.currentTimeMillis()) { // Offgrid
                Timber.d("Offgrid, network call blocked")
                updateUserFlowIfExistingTokenHasExpired(OffgridErrorException())
                throw OffgridErrorException()
            } else { // Ongrid
                Timber.d("Ongrid")
                loginEventLogger.ongrid(System.currentTimeMillis())
                runBlocking { offgridStorage.clearTimestamp() }
            }
        }
        // Only "true", in any case, enables forced logout; the parameter is stripped before the
        // request is sent.
        val shouldForceLogout =
            originalRequest.url.queryParameter("should_force_logout").toBoolean()
        val newUrl = originalRequest.url.newBuilder()
            .removeAllQueryParameters("should_force_logout")
            .build()
        val updatedRequest = originalRequest.newBuilder()
            .url(newUrl)
            .build()
        val response = chain.proceed(updatedRequest)

        if (originalRequest.url.toString().contains("connect/token") && !response.isSuccessful) {
            // peekBody reads the body without consuming it; a non-JSON body or a missing error
            // field gives null, which falls through to the offgrid path.
            val error = runCatching {
                JSONObject(response.peekBody(Long.MAX_VALUE).string()).getString("error")
            }
            response.close()
            if (response.code in logoutRange && error.getOrNull() == "invalid_grant") {
                if (shouldForceLogout) {
                    runBlocking {
                        accountHandler.removeAccount(LogoutReason.SERVER_LOGGED_OUT)
                        allUserUpdatesFlow.value = allUserUpdatesFlow.value.logout()
                    }
                    throw InvalidGrantAndForcedLoggedOutException()
                } else {
                    throw InvalidGrantException()
                }
            }
            // Offgrid scenarios
            val offgridTimestamp = createOffgridTime()
            runBlocking { offgridStorage.setTimestamp(offgridTimestamp) }
            updateUserFlowIfExistingTokenHasExpired(OffgridErrorException())
            loginEventLogger.offgrid(System.currentTimeMillis())
            Timber.d("Offgrid initiated")
            throw OffgridErrorException()
        }
        return response
    }

    /**
     * Missing or failed tokens are replaced by the failure, but a success is replaced only once it
     * has expired, so still-valid tokens stay usable while offgrid.
     */
    private fun updateUserFlowIfExistingTokenHasExpired(exception: Exception) {
        when (val existingTokenResult = allUserUpdatesFlow.value.tokens) {
            is Failure, null -> {
                allUserUpdatesFlow.value =
                    allUserUpdatesFlow.value.addTokenResult(Failure(exception))
            }
            is Success -> if (existingTokenResult.value.isTokenExpired()) {
                allUserUpdatesFlow.value =
                    allUserUpdatesFlow.value.addTokenResult(Failure(exception))
            }
        }
    }
}
