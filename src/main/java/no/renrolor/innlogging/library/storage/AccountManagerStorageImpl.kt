/*
 * Every read and write first checks isFallback, a flag in loginPrefs, then goes either to the
 * secure preferences or to the first AccountManager account of ACCOUNT_TYPE.
 * enableFallbackRefreshToken sets the flag and stores the token.
 * removeFallbackAccountAndRefreshToken clears both, after which calls use the AccountManager
 * again.
 */
package no.renrolor.innlogging.library.storage

import android.accounts.Account
import android.accounts.AccountManager
import android.content.SharedPreferences
import no.renrolor.innlogging.library.AccountManagerWrapper

/**
 * Keeps the refresh token as the auth token of the NRK account. In fallback mode (no account could
 * be created) the token is kept in the secure preferences, and the flag in the login preferences.
 */
internal class AccountManagerStorageImpl(
    private val accountManager: AccountManager,
    private val securePrefs: Lazy<SharedPreferences?>,
    private val loginPrefs: SharedPreferences,
    private val sharedUserId: String,
) : AccountManagerStorage {

    /**
     * With no account of the type, reads give null and writes do nothing.
     */
    private fun account(): Account? = accountManager.getAccountsByType(ACCOUNT_TYPE).firstOrNull()

    override fun getRefreshToken(): String? =
        if (isFallback()) {
            // securePrefs is Lazy and may yield null; the token then reads as null.
            securePrefs.value?.getString(FALLBACK_REFRESH_TOKEN_KEY, null)
        } else {
            // peekAuthToken reads the cached token only and never asks an authenticator to create
            // one.
            account()?.let { accountManager.peekAuthToken(it, AccountManagerWrapper.AUTH_TOKEN_TYPE) }
        }

    override fun updateRefreshToken(refreshToken: String) {
        if (isFallback()) {
            securePrefs.value?.edit()?.putString(FALLBACK_REFRESH_TOKEN_KEY, refreshToken)?.apply()
        } else {
            account()?.let { accountManager.setAuthToken(it, AccountManagerWrapper.AUTH_TOKEN_TYPE, refreshToken) }
        }
    }

    override fun isFallback(): Boolean = loginPrefs.getBoolean(FALLBACK_ENABLED_KEY, false)

    /**
     * A synthetic Account is built only while fallback is on and a token is stored.
     */
    override fun getAccountFallback(): Account? =
        if (isFallback() && getRefreshToken() != null) Account("NRK", sharedUserId) else null

    override fun enableFallbackRefreshToken(refreshToken: String) {
        // The flag is set before the token is written; both apply() calls write to disk
        // asynchronously.
        loginPrefs.edit().putBoolean(FALLBACK_ENABLED_KEY, true).apply()
        securePrefs.value?.edit()?.putString(FALLBACK_REFRESH_TOKEN_KEY, refreshToken)?.apply()
    }

    override fun removeFallbackAccountAndRefreshToken() {
        securePrefs.value?.edit()?.remove(FALLBACK_REFRESH_TOKEN_KEY)?.apply()
        loginPrefs.edit().remove(FALLBACK_ENABLED_KEY).apply()
    }

    private companion object {
        const val ACCOUNT_TYPE = "no.renrolor"
        const val FALLBACK_ENABLED_KEY = "fallbackEnabled"
        const val FALLBACK_REFRESH_TOKEN_KEY = "fallbackRefreshToken"
    }
}
