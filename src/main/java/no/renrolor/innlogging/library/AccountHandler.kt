/*
 * Tracks whether an Android AccountManager account exists and publishes the result as an
 * AccountState through a state flow. Construction launches a background check that, when no
 * account is found, clears stored identity and user info and reports LoggedOut. Creating an
 * account stores the refresh token, marks the client active and migrated, then reports HasAccount.
 * Removal logs the reason and reports LoggedOut. Token requests report back through the inner
 * callback, which either starts the returned intent or re-reads the account.
 */
package no.renrolor.innlogging.library

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.ActivityCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

import no.renrolor.innlogging.library.logging.LoginEventLogger
import no.renrolor.innlogging.library.logging.LogoutReason
import no.renrolor.innlogging.library.model.AccountState
import no.renrolor.innlogging.library.model.AccountState.Empty
import no.renrolor.innlogging.library.model.AccountState.HasAccount
import no.renrolor.innlogging.library.model.AccountState.LoggedOut
import no.renrolor.innlogging.library.storage.CurrentIdentityStorage
import no.renrolor.innlogging.library.storage.MigrationStorage
import no.renrolor.innlogging.library.storage.userinfo.UserInfoStorage

import timber.log.Timber

class AccountHandler(
    private val context: Context,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val currentIdentityStorage: CurrentIdentityStorage,
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val logger: LoginEventLogger,
    private val userInfoStorage: UserInfoStorage,
    private val migrationStorage: MigrationStorage,
    private val sharedUserId: String
) {

    /**
     * If the backing field is null, the getter asks the wrapper for the account. Assigning null
     * therefore restores the live lookup rather than hiding the account.
     */
    var amAccount: Account? = null
        get() = field ?: accountManagerWrapper.getNrkAccount()

    /**
     * Starts as Empty until the check launched in init, or another call, replaces it.
     */
    val accountStateFlow: MutableStateFlow<AccountState> = MutableStateFlow(AccountState.Empty)

    init {
        // Launched on GlobalScope instead of the injected context, so the state may still be Empty
        // when the constructor returns.
        GlobalScope.launch {
            checkAccountState()
        }
    }

    fun updateAccountState() {
        // With no account, nothing is requested and the flow is unchanged. Otherwise both the
        // lambda and GetAuthTokenCallback write the flow, so the final value comes from whichever
        // runs last.
        accountManagerWrapper.getNrkAccount()?.let { account ->
            accountManagerWrapper.getAuthToken(account, GetAuthTokenCallback()) { refreshToken ->
                accountStateFlow.value = if (refreshToken != null) HasAccount else LoggedOut
            }
        }
    }

    /**
     * LoggedOut is published only after the wrapper's removal returns.
     */
    suspend fun removeAccount(logoutReason: LogoutReason) = withContext(coroutineContext) {
        logger.logout(logoutReason)
        accountManagerWrapper.removeAccount()
        accountStateFlow.value = AccountState.LoggedOut
    }

    suspend fun checkAccountState() {
        accountStateFlow.value = getAccountState()
    }

    private suspend fun getAccountState(): AccountState {
        return if (accountManagerWrapper.getNrkAccount() == null) {
            currentIdentityStorage.clear()
            userInfoStorage.clear()
            LoggedOut
        } else {
            HasAccount
        }
    }

    /**
     * activateClient reports HasAccount only if the wrapper finds an account after the add.
     */
    suspend fun createAccountAndSaveToken(refreshToken: String) {
        val account = Account("NRK", sharedUserId)
        accountManagerWrapper.addAccountAndToken(account, refreshToken)
        activateClient()
    }

    private suspend fun activateClient() {
        Timber.d("Client activated: user info stored locally.")
        currentIdentityStorage.setClientAsActive()
        migrationStorage.setHasMigrated()
        if (accountManagerWrapper.getNrkAccount() != null) {
            accountStateFlow.value = HasAccount
        }
    }

    /**
     * A StateFlow does not emit a value equal to its current one. Passing through Empty for 200 ms
     * makes collectors see HasAccount again.
     */
    suspend fun resetForSSOTesting() {
        currentIdentityStorage.clear()
        accountManagerWrapper.getNrkAccount()?.also {
            accountStateFlow.value = Empty
            delay(200)
            accountStateFlow.value = HasAccount
        }
    }

    inner class GetAuthTokenCallback : AccountManagerCallback<Bundle> {
        override fun run(result: AccountManagerFuture<Bundle>) {
            // The future's result blocks until the request finishes and throws if it failed or was
            // cancelled.
            val bundle = result.result
            val accountIntent = bundle.get(AccountManager.KEY_INTENT) as Intent?
            accountStateFlow.value = Empty
            // When an intent is returned, the state stays Empty while that activity runs.
            // Otherwise the account is looked up again.
            if (accountIntent != null) {
                ActivityCompat.startActivity(context, accountIntent, null)
            } else {
                val account = accountManagerWrapper.getNrkAccount()
                accountStateFlow.value = if (account != null) HasAccount else LoggedOut
            }
        }
    }

}
