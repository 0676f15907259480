/*
 * Adapts a LoginService to the LoginProvider interface. Some calls are launched in a private
 * background scope and return at once, while the rest are forwarded on the caller's thread. The
 * service's logged-in user stream is mapped to UserStatus values and held in a StateFlow that
 * starts collecting when the object is built, so the latest status can always be read.
 */
package no.renrolor.mobil.app.login

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import no.renrolor.innlogging.library.LoginService
import no.renrolor.innlogging.library.logging.LogoutReason
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.innlogging.library.repository.login.LoginState

class LoginProviderImpl(
    private val loginService: LoginService,
) : LoginProvider {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls and the
     * status flow keep running; nothing here cancels the scope.
     */
    private val coroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Must stay below coroutineScope, because initialisers run in order and stateIn needs the
     * scope to exist.
     */
    override val userStatusEvent: StateFlow<UserStatus> = createUserStatusEvent()

    override fun handleWebViewCallback(intent: Intent?) {
        coroutineScope.launch {
            loginService.handleWebViewCallback(intent)
        }
    }

    override fun startLogin() {
        // Passes empty AcrValues, whereas the custom-tabs path passes the caller's values.
        loginService.startLogin(
            additionalAcrValues = AcrValues(),
        )
    }

    override fun startLoginUsingCustomTabs(
        activity: Activity?,
        additionalAcrValues: AcrValues,
    ) {
        coroutineScope.launch {
            loginService.startLoginUsingCustomTabs(activity, additionalAcrValues)
        }
    }

    override fun logOut() {
        coroutineScope.launch {
            loginService.logoutCurrentUser(LogoutReason.USER_LOGGED_OUT)
        }
    }

    override fun showConsentPage() {
        loginService.showConsentPage()
    }

    override fun editUser() {
        loginService.editUser()
    }

    override fun editNewsRegion() {
        loginService.editNewsRegion()
    }

    /**
     * mapLatest drops an unfinished mapping when a newer state arrives. Both In and Offgrid count
     * as logged in. Eagerly sharing means readers see UserNotInitialized until the first state is
     * mapped.
     */
    private fun createUserStatusEvent(): StateFlow<UserStatus> = loginService.getLoggedInUser()
        .mapLatest {
            when (it.loginState) {
                LoginState.NotInitialized -> UserNotInitialized
                LoginState.In,
                LoginState.Offgrid,
                -> {
                    val userInfo = it.userState.userInfo
                    UserLoggedIn(
                        userId = userInfo?.userId,
                        name = userInfo?.name ?: "",
                        refreshToken = it.userState.refreshToken,
                        wasLoggedInWithSsoNow = it.userState.isSso,
                        needsConsentToTerms = userInfo?.needsConsentToTerms,
                        newsRegion = userInfo?.newsRegion,
                    )
                }

                LoginState.Out -> UserNotLoggedIn
            }
        }
        .flowOn(Dispatchers.IO)
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.Eagerly,
            initialValue = UserNotInitialized,
        )
}
