/*
 * Holds the public login snapshot and builds it from an internal state. fromInternal splits the
 * token result into either tokens or a LoginError. When the tokens list identities but none
 * matches the stored current identity id, it resets that id to the user's id. It then takes
 * identities from the tokens, or else from identity storage. The selected identity is the first
 * mapped one marked currently active.
 */
package no.renrolor.innlogging.library.repository.login

import no.renrolor.innlogging.core.tokens.Tokens
import no.renrolor.innlogging.core.users.UserInfo
import no.renrolor.innlogging.core.users.UserProblem
import no.renrolor.innlogging.library.model.Failure
import no.renrolor.innlogging.library.model.Identity
import no.renrolor.innlogging.library.model.IdentityResponse
import no.renrolor.innlogging.library.model.Success
import no.renrolor.innlogging.library.storage.CurrentIdentityStorage
import no.renrolor.innlogging.library.storage.IdentitiesStorage

data class UserState(
    internal val tokens: Tokens? = null,
    val userInfo: UserInfo? = null,
    val error: LoginError? = null,
    val selectedIdentity: Identity? = null,
    val identities: List<Identity>? = null,
    val isSso: Boolean = false,
    val initialized: Boolean = true,
    val userProblem: UserProblem? = null,
) {
    val accessToken: String? get() = tokens?.accessToken
    val refreshToken: String? get() = tokens?.refreshToken

    companion object {
        /**
         * Sentinel with initialized false; LoginState matches it by data-class equality, so any
         * state with all defaults and initialized false counts as not initialized.
         */
        val NOT_INITIALIZED = UserState(initialized = false)

        internal suspend fun fromInternal(
            internalUserState: InternalUserState,
            userInfo: UserInfo?,
            currentIdentityStorage: CurrentIdentityStorage,
            identitiesStorage: IdentitiesStorage,
        ): UserState {
            // A failed token result yields null tokens plus an error; a missing result yields
            // neither.
            val (tokens: Tokens?, error: LoginError?) =
                when (val tokensResult = internalUserState.tokens) {
                    is Success -> tokensResult.value to null
                    is Failure<*> -> null to LoginError.fromException(tokensResult.reason)
                    null -> null to null
                }

            val storedIdentityId: String? = currentIdentityStorage.getCurrentIdentityId()

            val tokenIdentities: List<IdentityResponse>? = tokens?.identities
            if (!tokenIdentities.isNullOrEmpty()) {
                // The stored identity is not among the token's identities: fall back to the user's own id
                val storedIdentity = tokenIdentities.firstOrNull { it.sub == storedIdentityId }
                if (storedIdentity == null && userInfo != null) {
                    userInfo.userId?.let { uid ->
                        currentIdentityStorage.setCurrentIdentityId(uid)
                    }
                }
            }

            // Token identities take precedence, even when empty; storage is consulted only when
            // the tokens carry a null list and user info exists, and an empty list is the final
            // fallback.
            val idResponses =
                tokenIdentities ?: run {
                    if (userInfo == null) null else identitiesStorage.getIdentities(userInfo)
                } ?: emptyList()

            // Re-reads the id because the block above may have just overwritten it.
            val identities = Identity.mapList(idResponses, currentIdentityStorage.getCurrentIdentityId())
            val selectedIdentity = identities.firstOrNull { it.currentlyActive }
            val isSso = internalUserState.isSso

            return UserState(
                tokens = tokens,
                userInfo = userInfo,
                error = error,
                selectedIdentity = selectedIdentity,
                identities = identities,
                isSso = isSso,
                userProblem = tokens?.userProblem,
            )
        }
    }
}
