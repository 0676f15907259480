/*
 * Backs the settings screen. It mirrors the login provider's user status, keeps the dark mode
 * choice from shared preferences in a state flow, and passes login, logout and edit-user actions
 * to the login provider. Once a login or logout starts, a coroutine waits on the status flow for
 * the matching state and then logs an analytics event. Each new request cancels the earlier waiter
 * of its kind.
 */
package no.renrolor.mobil.app.view.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import no.renrolor.innlogging.library.model.AcrValue
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.login.LoginProvider
import no.renrolor.mobil.app.login.UserLoggedIn
import no.renrolor.mobil.app.login.UserNotLoggedIn
import no.renrolor.mobil.app.login.UserStatus
import no.renrolor.mobil.app.model.domain.DarkmodeSetting
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.view.util.SystemUIUtil

class UserSettingsViewModel @Inject constructor(
    private val multiLogger: MultiLogger,
    private val loginProvider: LoginProvider,
    private val sharedPrefService: SharedPrefService,
) : ViewModel() {
    val userStatusEvent: StateFlow<UserStatus> = loginProvider.userStatusEvent
    private var loginJob: Job? = null
    private var logoutJob: Job? = null

    /**
     * Read from shared preferences once, at construction. Later changes must go through
     * updateDarkmodeSetting so that storage, this flow and the system UI stay in step.
     */
    private val _currentDarkmodeSetting = MutableStateFlow(sharedPrefService.getDarkmodeSetting())
    val currentDarkmodeSetting: StateFlow<DarkmodeSetting> = _currentDarkmodeSetting.asStateFlow()

    init {
        multiLogger.logView("settings")
    }

    fun startLogin(activity: Activity) {
        loginProvider.startLoginUsingCustomTabs(activity, AcrValues(AcrValue.NrkLogOnContext("nrkno-settings")))
        // The flag is cleared before onIntroLoginClick launches its waiter. That waiter therefore
        // logs the login unless the flag is set true again before the user is logged in.
        sharedPrefService.setOnLoginClickedFromIntroToFalse()
        onIntroLoginClick()
    }

    fun logOut() {
        loginProvider.logOut()
        onLogoutClick()
    }

    fun cancelLogoutJob() = logoutJob?.cancel()

    fun editUser() = loginProvider.editUser()

    /**
     * Logs a login event once the user has logged in from the settings screen
     */
    private fun onIntroLoginClick() {
        // Cancelling the earlier waiter keeps repeated taps from logging one login several times.
        loginJob?.cancel()
        loginJob = viewModelScope.launch {
            // first suspends until the status is UserLoggedIn. Because this is a state flow, a
            // user who is already logged in matches at once.
            loginProvider.userStatusEvent.first { it is UserLoggedIn }.apply {
                if (!sharedPrefService.getOnLoginClickedFromIntro()) {
                    multiLogger.logEvent("login", "initiate-login", "logged-in")
                } else {
                    // This cancel resolves to the launched coroutine's scope, so the waiter ends
                    // without logging.
                    cancel()
                }
            }
        }
    }

    /**
     * Logs a logout event once the user has logged out from the settings screen
     */
    private fun onLogoutClick() {
        logoutJob?.cancel()
        logoutJob = viewModelScope.launch {
            // Like the login waiter, this returns at once if the current status is already
            // UserNotLoggedIn.
            loginProvider.userStatusEvent.first { it is UserNotLoggedIn }.apply {
                multiLogger.logEvent("login", "logged-out")
            }
        }
    }

    fun updateDarkmodeSetting(darkmodeSetting: DarkmodeSetting) {
        sharedPrefService.setDarkmodeSetting(darkmodeSetting)
        _currentDarkmodeSetting.value = darkmodeSetting
        SystemUIUtil.setDarkmode(darkmodeSetting)

        when (darkmodeSetting) {
            DarkmodeSetting.On -> multiLogger.logEvent("darkmode", "turn-on-darkmode")
            DarkmodeSetting.Off -> multiLogger.logEvent("darkmode", "turn-off-darkmode")
            DarkmodeSetting.FollowSystem -> multiLogger.logEvent("darkmode", "follow-system")
        }
    }
}
