/*
 * Answers the system AccountManager for this account type. Adding an account, or asking for a
 * token when none is cached, returns an Intent that opens LoginActivity on the login page with the
 * config's acr values. That Intent carries the AccountAuthenticatorResponse, so the activity can
 * report its result back to the AccountManager. A cached token is returned directly. Most other
 * operations return null, and hasFeatures answers false.
 */
package no.renrolor.innlogging.androidservice

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import no.renrolor.innlogging.androidservice.ui.LoginActivity
import no.renrolor.innlogging.core.navigation.LoginNavigation
import no.renrolor.innlogging.core.navigation.withLoginNavigation
import no.renrolor.innlogging.library.AccountManagerWrapper
import no.renrolor.innlogging.library.LoginService
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.innlogging.library.model.NrkConfig

/**
 * The AccountManager's authenticator for NRK accounts. Adding an account or asking for a token
 * that isn't stored opens the library's LoginActivity.
 */
internal class AccountAuthenticator(
    private val context: Context,
    private val loginService: LoginService,
    private val config: NrkConfig,
) : AbstractAccountAuthenticator(context) {

    /**
     * A result holding KEY_INTENT makes the AccountManager start that activity instead of treating
     * the bundle as a finished result.
     */
    private fun loginIntentBundle(response: AccountAuthenticatorResponse?): Bundle {
        val intent = Intent(context, LoginActivity::class.java)
            .withLoginNavigation(LoginNavigation.OpenLogin(null, config.acrValues))
            .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        return Bundle().apply { putParcelable(AccountManager.KEY_INTENT, intent) }
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? = null

    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?,
    ): Bundle = loginIntentBundle(response)

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account,
        authTokenType: String?,
        options: Bundle?,
    ): Bundle {
        // Reads only the token cached under AccountManagerWrapper.AUTH_TOKEN_TYPE, whatever
        // authTokenType was asked for; peekAuthToken doesn't call the authenticator, so this
        // doesn't come back here.
        val token = AccountManager.get(context).peekAuthToken(account, AccountManagerWrapper.AUTH_TOKEN_TYPE)
        return if (token != null) {
            Bundle().apply {
                putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
                putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
                putString(AccountManager.KEY_AUTHTOKEN, token)
            }
        } else {
            loginIntentBundle(response)
        }
    }

    override fun getAuthTokenLabel(authTokenType: String?): String? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?,
    ): Bundle? = null

    /**
     * Reports that the account has none of the features asked for, so lookups that filter on
     * features leave these accounts out.
     */
    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle =
        Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }
}
