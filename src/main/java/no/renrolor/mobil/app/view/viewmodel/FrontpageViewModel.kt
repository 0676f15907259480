/*
 * Holds frontpage state shared between a web view and native login: a loading flag driven by page
 * progress, and the cookie-handled state from CookieService. Bridge calls from the page are
 * checked against the current value of loginProvider.userStatusEvent. A login request starts a
 * Custom Tabs login only for a logged-out user. Any mismatch between the page's login state and
 * the native one is resolved by passing the native status to the cookie service.
 */
package no.renrolor.mobil.app.view.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.renrolor.innlogging.library.model.AcrValue
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.login.LoginProvider
import no.renrolor.mobil.app.login.UserLoggedIn
import no.renrolor.mobil.app.login.UserNotInitialized
import no.renrolor.mobil.app.login.UserNotLoggedIn
import no.renrolor.mobil.app.service.user.CookieService
import no.renrolor.mobil.app.view.article.browser.NativeBridgeTopicSubscriber
import timber.log.Timber

class FrontpageViewModel(
    private val cookieService: CookieService,
    private val loginProvider: LoginProvider
) : ViewModel(), NativeBridgeTopicSubscriber {

    private var userStatusJob: Job? = null
    fun cancelUserStatusJob() = userStatusJob?.cancel()

    /**
     * Progress value the page must exceed before loading is cleared.
     */
    private val progressWhenWebViewIsVisible = 60
    val cookiesHandledFlow: StateFlow<Boolean> = cookieService.cookiesHandledFlow

    /**
     * Starts true, so the first page counts as loading until its progress passes the threshold.
     */
    private val _loading = MutableStateFlow(true)
    val loading = _loading.asStateFlow()

    override fun onDestroyLoginSessionCalled() {
        viewModelScope.launch {
            // Reads the status when the coroutine runs and lets CookieService bring cookies in
            // line with it.
            cookieService.handleUserStatus(loginProvider.userStatusEvent.value)
        }
    }

    override fun onPresentLoginCalled(context: String?, activity: Activity) {
        when (loginProvider.userStatusEvent.value) {
            is UserNotInitialized ->
                Timber.e(NonFatal("onPresentLoginCalled when user not initialized", null))
            is UserNotLoggedIn -> {
                // The page's own context is used as the login context. Without one, a fixed
                // frontpage context is used. The return leaves the when early and changes nothing
                // else.
                if (context != null) {
                    Timber.d("onPresentLoginCalled with context $context")
                    loginProvider.startLoginUsingCustomTabs(
                        activity,
                        AcrValues(AcrValue.NrkLogOnContext(context))
                    )
                    return
                } else {
                    loginProvider.startLoginUsingCustomTabs(
                        activity,
                        AcrValues(AcrValue.NrkLogOnContext("nrkno-frontpage"))
                    )
                }
            }
            is UserLoggedIn ->
                Timber.e(NonFatal("onPresentLoginCalled when user already logged in", null))
        }
    }

    override fun onLoginInitialized(isLoggedIn: Boolean) {
        // Example: native status is UserLoggedIn but the page reports false, so the mismatch is
        // logged and cookies are re-synced. Matching states do nothing.
        when (loginProvider.userStatusEvent.value) {
            is UserNotInitialized ->
                Timber.e(NonFatal("onLoginInitialized when user not initialized", null))
            is UserNotLoggedIn ->
                if (isLoggedIn) {
                    // User shouldn't be logged in
                    Timber.e(NonFatal("onLoginInitialized is logged in when user is not logged in", null))
                    onDestroyLoginSessionCalled()
                }
            is UserLoggedIn ->
                if (!isLoggedIn) {
                    // User should be logged in
                    Timber.e(NonFatal("onLoginInitialized is not logged in when user is logged in", null))
                    onDestroyLoginSessionCalled()
                }
        }
    }

    fun onWebViewProgressChanged(progress: Int) {
        // With the threshold at 60, progress 61 clears loading and 60 does not. The flag check
        // skips the write once loading is already cleared.
        if (progress > progressWhenWebViewIsVisible && _loading.value) {
            _loading.value = false
        }
    }

    fun onWebViewStartLoading() {
        // Set again for each new page, so the progress check can clear it once more.
        _loading.value = true
    }
}
