/*
 * Each successful exchange (authorization code, refresh, switch to another sub) ends in
 * handleNewTokenReceived, which writes the storages and then publishes Success into
 * allUserUpdatesFlow. getLoggedInUser maps that flow to UserState, and initialize watches the
 * account state so that a stored account triggers a refresh. updateTokens, refreshToken and
 * logoutUser return Failure values, while tokenForSub lets its exception through. The token and
 * logout calls switch to Dispatchers.IO.
 */
package no.renrolor.innlogging.library.repository.login

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import no.renrolor.innlogging.core.tokens.Tokens
import no.renrolor.innlogging.core.users.UserInfo
import no.renrolor.innlogging.core.util.tryCatchRetrofit
import no.renrolor.innlogging.library.AccountHandler
import no.renrolor.innlogging.library.LoginStateInterceptorException
import no.renrolor.innlogging.library.SwitchIdentityException
import no.renrolor.innlogging.library.logging.LoginEventLogger
import no.renrolor.innlogging.library.logging.LogoutReason
import no.renrolor.innlogging.library.model.AccountState
import no.renrolor.innlogging.library.model.Failure
import no.renrolor.innlogging.library.model.Identity
import no.renrolor.innlogging.library.model.LoginResult
import no.renrolor.innlogging.library.model.NrkConfig
import no.renrolor.innlogging.library.model.Success
import no.renrolor.innlogging.library.storage.AccountManagerStorage
import no.renrolor.innlogging.library.storage.CurrentIdentityStorage
import no.renrolor.innlogging.library.storage.IdentitiesStorage
import no.renrolor.innlogging.library.storage.TimestampStorage
import no.renrolor.innlogging.library.storage.userinfo.UserInfoOffgridStorage
import no.renrolor.innlogging.library.storage.userinfo.UserInfoStorage
import no.renrolor.innlogging.library.verify.CodeVerifierProvider
import timber.log.Timber

/**
 * Owns the shared login state: exchanges codes and refresh tokens for tokens, stores the user info
 * and identities that come with them, and turns the internal state into the UserState the app sees.
 */
class LoginRepository internal constructor(
    private val loginServiceApi: LoginServiceApi,
    private val config: NrkConfig,
    private val accountManagerStorage: AccountManagerStorage,
    private val accountHandler: AccountHandler,
    private val allUserUpdatesFlow: MutableStateFlow<InternalUserState>,
    private val currentIdentityStorage: CurrentIdentityStorage,
    private val identitiesStorage: IdentitiesStorage,
    private val userInfoStorage: UserInfoStorage,
    private val userInfoOffgridStorage: UserInfoOffgridStorage,
    private val timestampStorage: TimestampStorage,
    private val codeVerifierProvider: CodeVerifierProvider,
    private val loginEventLogger: LoginEventLogger,
    private val offgridStorage: no.renrolor.innlogging.library.storage.OffgridStorage,
) {

    /**
     * The app-facing user state. User info comes with the tokens; without valid tokens (offgrid)
     * the stored user info is used.
     */
    internal val getLoggedInUser: Flow<UserState> = allUserUpdatesFlow.map { internal ->
        if (!internal.initialized) {
            // Until the stored account has been read, the app sees NOT_INITIALIZED rather than a
            // logged-out user.
            UserState.NOT_INITIALIZED
        } else {
            // Success reads the user info from the fresh tokens. Failure falls back to the info
            // saved by the last handleNewTokenReceived, so a failed refresh does not blank the
            // user.
            val userInfo: UserInfo? = when (val tokens = internal.tokens) {
                is Success -> tokens.value.userInfo
                is Failure -> userInfoStorage.getUserInfo()
                null -> null
            }
            UserState.fromInternal(internal, userInfo, currentIdentityStorage, identitiesStorage)
        }
    }

    /**
     * Follows the account: a stored account gets fresh tokens, no account means logged out.
     */
    fun initialize() {
        // Each call launches another collector in GlobalScope, and nothing here cancels it.
        accountHandler.accountStateFlow
            .onEach { accountState ->
                when (accountState) {
                    // Empty leaves the current state untouched.
                    AccountState.Empty -> Unit
                    AccountState.LoggedOut -> allUserUpdatesFlow.value = allUserUpdatesFlow.value.logout()
                    // Refreshes only while no valid tokens are held, so repeated HasAccount
                    // emissions after a login do not refresh again.
                    AccountState.HasAccount -> if (allUserUpdatesFlow.value.tokens !is Success) {
                        val refreshToken = accountManagerStorage.refreshToken
                        if (refreshToken != null) {
                            // On success, or on an ordinary error, addTokenResult marks the state
                            // initialized.
                            refreshToken(refreshToken)
                        } else {
                            // An account without a refresh token counts as logged out.
                            allUserUpdatesFlow.value = allUserUpdatesFlow.value.logout()
                        }
                    }
                }
            }
            .launchIn(GlobalScope)
    }

    /**
     * Exchanges the code from the login callback for tokens.
     */
    suspend fun updateTokens(redirectUri: String, code: String): LoginResult<Tokens> = withContext(Dispatchers.IO) {
        tryCatchRetrofit("Error exchanging the authorization code", {
            // The verifier comes from the current CodeVerifierProvider; when none is held it is
            // null and the code_verifier field is left out.
            val tokens = loginServiceApi.getTokens(
                code = code,
                redirectUri = redirectUri,
                codeVerifier = codeVerifierProvider.codeVerifier?.verifier,
                deviceName = config.deviceName,
            )
            // A fresh code login clears the offgrid timestamp before the new tokens are stored.
            offgridStorage.clearTimestamp()
            handleNewTokenReceived(tokens)
            Success(tokens)
        }) { e -> Failure(e) }
    }

    suspend fun refreshToken(refreshToken: String): LoginResult<Tokens> = withContext(Dispatchers.IO) {
        tryCatchRetrofit("Error refreshing tokens", {
            // should_force_logout=true goes in the query, while the other values are form fields.
            val tokens = loginServiceApi.refreshTokens(
                scope = config.loginScope.scope,
                refreshToken = refreshToken,
                deviceName = config.deviceName,
                shouldForceLogout = true,
            )
            // Writes only when the server issued a different refresh token, so an unchanged token
            // causes no storage write.
            if (tokens.refreshToken != refreshToken) {
                accountManagerStorage.updateRefreshToken(tokens.refreshToken)
            }
            handleNewTokenReceived(tokens)
            Success(tokens)
        }) { e ->
            // LoginStateInterceptor has already put its own errors into the state.
            if (e !is LoginStateInterceptorException && allUserUpdatesFlow.value.tokens !is Success) {
                // A Failure is recorded only when no Success is held, so a failed refresh never
                // replaces working tokens.
                allUserUpdatesFlow.value = allUserUpdatesFlow.value.addTokenResult(Failure(e))
            }
            Failure(e)
        }
    }

    /**
     * Tokens for another identity of the user; that identity becomes the current one. Throws on
     * failure.
     */
    suspend fun tokenForSub(refreshToken: String, sub: String): Tokens = withContext(Dispatchers.IO) {
        // Errors are not caught here; they reach the caller, for example to be passed to
        // setSwitchIdentityError.
        val tokens = loginServiceApi.tokenForSub(
            scope = config.loginScope.scope,
            refreshToken = refreshToken,
            sub = sub,
            deviceName = config.deviceName,
        )
        // The identity is switched only after the server issued tokens for that sub, so a failed
        // switch keeps the previous identity selected.
        currentIdentityStorage.setCurrentIdentityId(sub)
        if (tokens.refreshToken != refreshToken) {
            accountManagerStorage.updateRefreshToken(tokens.refreshToken)
        }
        // Publishing the new tokens makes getLoggedInUser emit with the new identity's user info.
        handleNewTokenReceived(tokens)
        tokens
    }

    /**
     * The identities come with the tokens, so a refresh brings them.
     */
    suspend fun refreshIdentities() {
        // Without a stored refresh token there is nothing to refresh, and the call returns
        // silently.
        val refreshToken = accountManagerStorage.refreshToken ?: return
        refreshToken(refreshToken)
    }

    suspend fun logoutUser(profileId: String, refreshToken: String): LoginResult<Unit> = withContext(Dispatchers.IO) {
        // The profile id appears only in the log message; no local state or storage changes,
        // whatever the result.
        tryCatchRetrofit("Error logging out $profileId", {
            loginServiceApi.logoutUser(profileId, refreshToken)
            Success(Unit)
        }) { e -> Failure(e) }
    }

    /**
     * Storage is written before the state is published, so a collector reading userInfoStorage or
     * identitiesStorage sees the new values. When the response has no identities, the stored ones
     * are left as they are.
     */
    suspend fun handleNewTokenReceived(tokens: Tokens) {
        userInfoStorage.setUserInfo(tokens.userInfo)
        userInfoOffgridStorage.addOffgridUserInfo(tokens.userInfo)
        tokens.identities?.let { identitiesStorage.setIdentities(tokens.userInfo, it) }
        timestampStorage.setLastRefresh()
        // addTokenResult also sets initialized, ending NOT_INITIALIZED.
        allUserUpdatesFlow.value = allUserUpdatesFlow.value.addTokenResult(Success(tokens))
    }

    suspend fun removeAccount(logoutReason: LogoutReason) {
        accountHandler.removeAccount(logoutReason)
        // The state is set to logged out directly instead of waiting for the account flow to
        // report it.
        allUserUpdatesFlow.value = allUserUpdatesFlow.value.logout()
    }

    /**
     * Offgrid an identity can only be selected when its user info was stored earlier.
     */
    suspend fun selectIdentityOffgrid(identity: Identity): Boolean {
        // Only the stored user info is swapped; no tokens are requested and the published state
        // stays the same.
        val userInfo = userInfoOffgridStorage.getOffgridUserinfo(identity) ?: return false
        userInfoStorage.setUserInfo(userInfo)
        return true
    }

    fun setSwitchIdentityError(exception: SwitchIdentityException) {
        Timber.e(exception, "Switching identity failed")
        // Only the error field changes; tokens and the SSO flag stay, so the current login remains
        // while the failure can be shown.
        allUserUpdatesFlow.value = allUserUpdatesFlow.value.copy(switchIdentityError = exception)
    }
}
