/*
 * Maps a URI the login WebView reaches onto a WebViewCallback and runs the account work that the
 * URI calls for. handleWebViewCallback matches the URI against the configured callback URI and the
 * variants that LoginUriHelper derives from it. The login callback goes through
 * handleLoginCallback, which exchanges the code for tokens and creates the account. The logout
 * callback goes through logoutCurrentUserOrCancel, and the other known callbacks refresh tokens
 * through loginRepository. The refresh token is read from accountManagerStorage.
 */
package no.renrolor.innlogging.androidservice.ui

import android.net.Uri
import no.renrolor.innlogging.core.tokens.Tokens
import no.renrolor.innlogging.core.util.LoginQueryParams
import no.renrolor.innlogging.core.util.LoginUriHelper
import no.renrolor.innlogging.library.AccountHandler
import no.renrolor.innlogging.library.InvalidGrantException
import no.renrolor.innlogging.library.logging.LoginEventLogger
import no.renrolor.innlogging.library.logging.LoginReason
import no.renrolor.innlogging.library.logging.LogoutReason
import no.renrolor.innlogging.library.model.Failure
import no.renrolor.innlogging.library.model.LoginResult
import no.renrolor.innlogging.library.model.NrkConfig
import no.renrolor.innlogging.library.model.Success
import no.renrolor.innlogging.library.repository.login.LoginRepository
import no.renrolor.innlogging.library.storage.AccountManagerStorage

internal class WebViewCallbackHelper(
    private val accountHandler: AccountHandler,
    private val loginRepository: LoginRepository,
    private val accountManagerStorage: AccountManagerStorage,
    private val loginEventLogger: LoginEventLogger,
    private val config: NrkConfig,
) {

    suspend fun handleWebViewCallback(uri: Uri?): WebViewCallback {
        // A null callbackUri throws here, before any URI is compared.
        val callbackUri = config.callbackUri!!

        val baseCallbackUri = callbackUri.toString()
        return when {
            // isSame ignores the query, so a login URI matches whatever its parameters are. Those
            // parameters are read later, in handleLoginCallback. The checks run in order, so the
            // first matching callback wins.
            uri.isSame(callbackUri) -> {
                return handleLoginCallback(uri)
            }

            // The user is only removed when the server rejects the stored refresh token. In every
            // case the result is still Logout.
            uri.isSame(LoginUriHelper.logoutCallbackUri(baseCallbackUri)) -> {
                logoutCurrentUserOrCancel()
                WebViewCallback.Logout
            }

            uri.isSame(LoginUriHelper.consentCallbackUri(baseCallbackUri)) -> {
                refreshTokens()
                WebViewCallback.Consent
            }

            uri.isSame(LoginUriHelper.childOnboardingAddCallbackUri(baseCallbackUri)) -> {
                refreshTokens()
                WebViewCallback.ChildOnboardingAddStep
            }

            uri.isSame(LoginUriHelper.consentRequirementCallbackUri(baseCallbackUri)) -> {
                refreshTokens()
                WebViewCallback.ConsentRequirements
            }

            uri.isSame(LoginUriHelper.newsRegionCallbackUri(baseCallbackUri)) -> {
                refreshTokens()
                WebViewCallback.NewsRegionUpdate
            }

            uri.isSame(LoginUriHelper.deepLinkCallbackUri(baseCallbackUri)) -> {
                refreshTokens()
                WebViewCallback.ResolvedDeepLink
            }

            else -> {
                // Any URI that matches no callback, and a null URI, end up here.
                WebViewCallback.InvalidArgument
            }
        }
    }

    private suspend fun handleLoginCallback(uri: Uri?): WebViewCallback {
        val queryParams = LoginUriHelper.getQueryParams(uri!!)
        // On an aborted login, or once child profiles are done, no code is exchanged. Tokens are
        // refreshed and the result is Abort.
        return if (queryParams.isAbortState || queryParams.isChildProfilesDone) {
            refreshTokens()
            WebViewCallback.Abort
        } else {
            val code: String = queryParams.code
            // A failed token exchange carries its reason into Error, and no account is created.
            when (val result = updateTokensAndCreateAccount(code)) {
                is Success -> {
                    handleAccountCreated(queryParams, result)
                }

                is Failure -> WebViewCallback.Error(result.reason)
            }
        }
    }

    private fun handleAccountCreated(
        queryParams: LoginQueryParams,
        result: Success<Tokens>,
    ): WebViewCallback =
        when {
            // Only the first true flag counts. If both isChildOnboardingLogin and
            // isNewsRegionLogin are set, the result is ChildOnboardingLoginStep.
            queryParams.isChildOnboardingLogin -> {
                WebViewCallback.ChildOnboardingLoginStep
            }

            queryParams.isResidencyConfirmation -> {
                WebViewCallback.ConfirmResidency
            }

            queryParams.isNewsRegionLogin -> {
                // A user with no news region is sent on to set one. Otherwise this is an ordinary
                // LoginSuccess.
                if (result.value.userInfo.newsRegion == null) {
                    WebViewCallback.LoginAndUpdateNewsRegion
                } else {
                    WebViewCallback.LoginSuccess(result.value.userInfo.hasChildTermsAccepted())
                }
            }

            queryParams.isResolveDeepLink -> {
                WebViewCallback.ResolvedDeepLinkLoginStep
            }

            else -> {
                WebViewCallback.LoginSuccess(
                    result.value.userInfo.hasChildTermsAccepted(),
                )
            }
        }

    /**
     * Calls updateTokens with the callback URI as redirect. On success it logs the login, saves
     * the refresh token to the account, updates the account state in that order, and returns the
     * repository's result unchanged.
     */
    private suspend fun updateTokensAndCreateAccount(code: String): LoginResult<Tokens> {
        val redirectUri = config.callbackUri.toString()
        return when (val result = loginRepository.updateTokens(redirectUri, code)) {
            is Failure -> Failure(result.reason)
            is Success -> {
                loginEventLogger.login(LoginReason.USER_LOGIN)
                accountHandler.createAccountAndSaveToken(result.value.refreshToken)
                accountHandler.updateAccountState()
                result
            }
        }
    }

    /**
     * With no stored refresh token this does nothing. A refresh that fails with
     * InvalidGrantException removes the account as USER_LOGGED_OUT. Any other failure, or a
     * success, leaves the account in place.
     */
    private suspend fun logoutCurrentUserOrCancel() {
        val refreshToken = getRefreshToken() ?: return
        when (val result = loginRepository.refreshToken(refreshToken)) {
            is Failure -> {
                if (result.reason is InvalidGrantException) {
                    loginRepository.removeAccount(LogoutReason.USER_LOGGED_OUT)
                }
            }

            is Success -> Unit
        }
    }

    /**
     * The refresh result is dropped, so a failed refresh does not change which callback is
     * returned.
     */
    private suspend fun refreshTokens() {
        val refreshToken = getRefreshToken() ?: return
        loginRepository.refreshToken(refreshToken)
    }

    private fun getRefreshToken(): String? =
        accountManagerStorage.getRefreshToken()
}

// Compares scheme, host and path only; the query is ignored.
internal fun Uri?.isSame(other: Uri): Boolean =
    this != null && scheme == other.scheme && host == other.host && path == other.path

/**
 * Matches scheme and host exactly, but only requires the path to contain clientId. A null path or
 * a null receiver gives false.
 */
@Suppress("unused")
internal fun Uri?.isLoginUri(callbackUri: Uri, clientId: String) =
    this != null && scheme == callbackUri.scheme && host == callbackUri.host && path?.contains(clientId) == true
