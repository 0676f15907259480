/*
 * Wraps Android AccountManager for the "no.renrolor" account type, with a fallback held in
 * AccountManagerStorage. getAuthToken, getNrkAccount and removeAccount each check isFallback()
 * first and use the stored fallback account or token instead of AccountManager. addAccountAndToken
 * tries AccountManager twice and, if both attempts throw, hands the refresh token to the fallback
 * storage and logs the event. Removal ends by clearing user info, identity and timestamp storage.
 */
package no.renrolor.innlogging.library

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.annotation.SuppressLint
import android.os.Bundle

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.delay

import no.renrolor.innlogging.library.logging.LoginEventLogger
import no.renrolor.innlogging.library.storage.AccountManagerStorage
import no.renrolor.innlogging.library.storage.CurrentIdentityStorage
import no.renrolor.innlogging.library.storage.TimestampStorage
import no.renrolor.innlogging.library.storage.userinfo.UserInfoStorage

import timber.log.Timber

class AccountManagerWrapper(
    private val accountManager: AccountManager,
    private val accountManagerStorage: AccountManagerStorage,
    private val userInfoStorage: UserInfoStorage,
    private val currentIdentityStorage: CurrentIdentityStorage,
    private val timestampStorage: TimestampStorage,
    private val loginEventLogger: LoginEventLogger
) {

    private suspend fun removeAccountInAccountManager(account: Account) {
        removeAccountSuspend21(account)
    }

    /**
     * Suspends until AccountManager invokes the callback. The result Bundle is ignored, so the
     * coroutine resumes whether or not removal succeeded. With a null handler the callback runs on
     * the main thread.
     */
    @SuppressLint("NewApi")
    private suspend fun removeAccountSuspend21(account: Account) = suspendCoroutine<Unit> { cont ->
        val callback = AccountManagerCallback<Bundle> { cont.resume(Unit) }
        accountManager.removeAccount(account, null, callback, null)
    }

    @Suppress("DEPRECATION")
    private suspend fun removeAccountSuspend(account: Account) = suspendCoroutine<Unit> { cont ->
        val callback = AccountManagerCallback<Boolean> { cont.resume(Unit) }
        accountManager.removeAccount(account, callback, null)
    }

    fun getAuthToken(
        account: Account,
        accountManagerCallback: AccountManagerCallback<Bundle>,
        fallbackCallback: (Account?) -> Unit
    ) {
        // In fallback mode AccountManager is never called, and fallbackCallback may receive null
        // if no fallback account is stored.
        if (accountManagerStorage.isFallback()) {
            fallbackCallback(accountManagerStorage.getAccountFallback())
        } else {
            // Passing true for notifyAuthFailure lets AccountManager post a notification when
            // credentials are needed, instead of requiring an activity.
            accountManager.getAuthToken(account, AUTH_TOKEN_TYPE, null, true, accountManagerCallback, null)
        }
    }

    internal fun getNrkAccount(): Account? {
        return if (accountManagerStorage.isFallback()) {
            accountManagerStorage.getAccountFallback()
        } else {
            // Takes the first account of the type, or null when none exist.
            accountManager.getAccountsByType("no.renrolor").firstOrNull()
        }
    }

    suspend fun removeAccount() {
        if (accountManagerStorage.isFallback()) {
            accountManagerStorage.removeFallbackAccountAndRefreshToken()
        } else {
            // If no account exists, nothing is removed, but the local state below is still
            // cleared.
            accountManager.getAccountsByType("no.renrolor").firstOrNull()?.run {
                removeAccountInAccountManager(this)
            }
        }
        clearAccountState()
    }

    private suspend fun clearAccountState() {
        userInfoStorage.clear()
        currentIdentityStorage.clear()
        timestampStorage.clear()
    }

    suspend fun addAccountAndToken(account: Account, refreshToken: String) {
        try {
            addAccount(account, refreshToken)
        } catch (e: Exception) {
            // Retry once after a short delay before falling back to storing the token outside AccountManager
            delay(500)
            try {
                addAccount(account, refreshToken)
            } catch (e: Exception) {
                Timber.e(e, "Could not create AccountManager account")
                accountManagerStorage.enableFallbackRefreshToken(refreshToken)
                loginEventLogger.loginFallback()
            }
        }
    }

    private fun addAccount(account: Account, refreshToken: String) {
        // The Boolean result, false when the account already exists, is not checked. Only a thrown
        // exception triggers the retry. The token is saved only after this call returns normally.
        accountManager.addAccountExplicitly(account, null, null)
        accountManagerStorage.updateRefreshToken(refreshToken)
    }

    companion object {
        const val AUTH_TOKEN_TYPE: String = "no.renrolor.refresh"
    }
}
