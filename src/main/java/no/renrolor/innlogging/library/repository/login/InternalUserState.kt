package no.renrolor.innlogging.library.repository.login

import no.renrolor.innlogging.core.tokens.Tokens
import no.renrolor.innlogging.library.model.LoginResult

/**
 * The library's shared login state: the last token result (null when logged out) and whether the
 * login came through SSO. NOT_INITIALIZED holds until the stored account has been read.
 */
internal data class InternalUserState(
    val tokens: LoginResult<Tokens>? = null,
    val isSso: Boolean = false,
    val initialized: Boolean = true,
    val switchIdentityError: Throwable? = null,
) {
    fun logout(): InternalUserState = InternalUserState(tokens = null, isSso = false, initialized = true)

    fun addTokenResult(tokens: LoginResult<Tokens>): InternalUserState = copy(tokens = tokens, initialized = true)

    companion object {
        val NOT_INITIALIZED = InternalUserState(initialized = false)
    }
}
