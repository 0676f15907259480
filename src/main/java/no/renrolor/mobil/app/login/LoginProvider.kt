package no.renrolor.mobil.app.login

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.flow.StateFlow
import no.renrolor.innlogging.library.model.AcrValues

/**
 * Login actions; userStatusEvent exposes the current UserStatus as a StateFlow, which always
 * holds a value.
 */
interface LoginProvider {
    fun startLogin()
    fun startLoginUsingCustomTabs(activity: Activity?, additionalAcrValues: AcrValues)
    fun handleWebViewCallback(intent: Intent?)
    fun editUser()
    fun editNewsRegion()
    fun showConsentPage()
    fun logOut()
    val userStatusEvent: StateFlow<UserStatus>
}
