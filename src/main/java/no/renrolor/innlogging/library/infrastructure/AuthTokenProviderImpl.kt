/*
 * Answers token questions from the latest value of the shared user-state flow, and refreshes by
 * sending the stored refresh token to the login repository. Missing tokens and failed results both
 * map to null, so callers cannot tell them apart.
 */
package no.renrolor.innlogging.library.infrastructure

import kotlinx.coroutines.flow.MutableStateFlow
import no.renrolor.innlogging.core.tokens.Tokens
import no.renrolor.innlogging.library.model.Failure
import no.renrolor.innlogging.library.model.LoginResult
import no.renrolor.innlogging.library.model.Success
import no.renrolor.innlogging.library.repository.login.InternalUserState
import no.renrolor.innlogging.library.repository.login.LoginRepository
import no.renrolor.innlogging.library.storage.AccountManagerStorage

internal class AuthTokenProviderImpl(
    private val accountManagerStorage: AccountManagerStorage,
    private val loginRepository: LoginRepository,
    private val allUserUpdatesFlow: MutableStateFlow<InternalUserState>
) : AuthTokenProvider {

    override fun getAuthHeader() = allUserUpdatesFlow.value.tokens?.let { result: LoginResult<Tokens> ->
        when (result) {
            is Failure -> null
            is Success -> result.value.authHeader
        }
    }

    /**
     * Null means unknown (no tokens, or a failed result), not fresh.
     */
    override fun isAccessTokenStale() = allUserUpdatesFlow.value.tokens?.let { result: LoginResult<Tokens> ->
        when (result) {
            is Failure -> null
            is Success -> result.value.isTokenStale()
        }
    }

    /**
     * Returns null without calling the repository when no refresh token is stored; this method
     * does not itself write to the flow.
     */
    override suspend fun refreshToken() = accountManagerStorage.refreshToken?.let {
        loginRepository.refreshToken(it).let { result ->
            when (result) {
                is Failure -> null
                is Success -> result.value
            }
        }
    }

}
