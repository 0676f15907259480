/*
 * Main screen's shared state: it exposes the user's login status and the selected bottom tab as
 * read-only state flows, and passes through the unread-notification flag from its repository. On
 * creation it starts listening for login status changes and mirrors each change into cookies, the
 * analytics tracker's user id and shared preferences. It also clears old statistics and
 * notifications and records the web view user agent. Login callbacks that arrive as intents are
 * matched against a URI built from the callback scheme and client id before being handed to the
 * login provider.
 */
package no.renrolor.mobil.app.view.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.snowplowanalytics.snowplow.controller.TrackerController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.login.LoginProvider
import no.renrolor.mobil.app.login.UserLoggedIn
import no.renrolor.mobil.app.login.UserNotInitialized
import no.renrolor.mobil.app.login.UserNotLoggedIn
import no.renrolor.mobil.app.login.UserStatus
import no.renrolor.mobil.app.model.domain.DarkmodeSetting
import no.renrolor.mobil.app.repository.database.StatisticsDatabaseRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.HasUnreadNotificationsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.SubscribeToSportRepository
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.service.user.CookieService
import no.renrolor.mobil.app.view.bottomnavbar.TabType
import org.joda.time.DateTime
import timber.log.Timber

class MainViewModel(
    private val loginProvider: LoginProvider,
    private val cookieService: CookieService,
    private val snowplowTracker: TrackerController,
    private val sharedPrefService: SharedPrefService,
    private val statisticsDatabaseRepository: StatisticsDatabaseRepository,
    private val pushSubscriptionsRepository: PushSubscriptionsRepository,
    private val subscribeUserToSportRepository: SubscribeToSportRepository,
    private val hasUnreadNotificationsRepository: HasUnreadNotificationsRepository,
    private val application: Application
) :
    AndroidViewModel(application) {
    /**
     * Stays UserNotInitialized until the login provider's status flow first emits through
     * listenForLoginChanged.
     */
    private val _userStatus: MutableStateFlow<UserStatus> =
        MutableStateFlow(UserNotInitialized)
    val userStatus: StateFlow<UserStatus> = _userStatus.asStateFlow()

    private val _selectedTab: MutableStateFlow<TabType> =
        MutableStateFlow(TabType.Frontpage)
    val selectedTab: StateFlow<TabType> = _selectedTab.asStateFlow()

    val hasUnreadNotifications = hasUnreadNotificationsRepository.hasUnreadNotifications

    fun flushCookies() {
        // Runs on the IO dispatcher, so the caller's thread does not wait for the flush.
        viewModelScope.launch(Dispatchers.IO) {
            cookieService.flushCookies()
        }
    }

    fun setSelectedTab(tab: TabType) {
        _selectedTab.value = tab
    }

    /**
     * Starts the migration only while the shared-preference flag is unset; this method never sets
     * the flag, so every call before it is set starts another migration.
     */
    fun hasMigratedToFirestore() {
        if (!sharedPrefService.getUserHasMigratedToFirestoreFlag()) {
            viewModelScope.launch {
                pushSubscriptionsRepository.migrateToCloudFirestore()
            }
        }
    }

    fun setSubscribeUserToSport() {
        subscribeUserToSportRepository.setSubscribeUserToSport()
    }

    fun handleWebViewCallback(intent: Intent?, callbackScheme: String, loginClientId: String) {
        val callbackUri = getCallbackUriFromCallbackScheme(callbackScheme, loginClientId)
        if (isLoginUri(intent?.data, callbackUri, loginClientId)) {
            Timber.d("WebView callback is login uri")
            // The reset runs in a launched coroutine, so only its work before the first suspension
            // is sure to finish before the provider handles the intent.
            resetLoginSession()
            loginProvider.handleWebViewCallback(intent)
        }
    }

    fun initDarkmodeInWebViews(isSystemInDarkmode: Boolean) {
        // The when is an expression, so it must cover every DarkmodeSetting; FollowSystem is the
        // only case that uses the caller's system flag.
        val darkmode = when (sharedPrefService.getDarkmodeSetting()) {
            DarkmodeSetting.On -> true
            DarkmodeSetting.Off -> false
            DarkmodeSetting.FollowSystem -> isSystemInDarkmode
        }
        cookieService.setDarkmodeCookie(darkmode)
    }

    private fun resetLoginSession() {
        viewModelScope.launch {
            // Reads the provider's current status instead of waiting for a new emission.
            val userStatus = loginProvider.userStatusEvent.value
            cookieService.handleUserStatus(userStatus)
        }
    }

    private fun listenForLoginChanged() {
        viewModelScope.launch {
            // launchIn starts a child collector, so the outer launch returns at once while
            // collection lasts as long as viewModelScope.
            loginProvider.userStatusEvent.onEach { userStatus ->
                _userStatus.value = userStatus

                cookieService.handleUserStatus(userStatus)

                when (userStatus) {
                    is UserLoggedIn -> {
                        snowplowTracker.subject.userId = userStatus.userId
                        sharedPrefService.setLoggedInnUserId(userStatus.userId)
                        // The consent page opens for any non-null needsConsentToTerms, whatever
                        // its value.
                        if (userStatus.needsConsentToTerms != null) {
                            loginProvider.showConsentPage()
                        }
                    }

                    is UserNotLoggedIn -> {
                        snowplowTracker.subject.userId = null
                        sharedPrefService.setLoggedInnUserId(null)
                    }
                    is UserNotInitialized -> {}
                }
            }.launchIn(this)
        }
    }

    private fun removeOldData() {
        viewModelScope.launch {
            statisticsDatabaseRepository.removeOldData()
        }
    }

    private fun getCallbackUriFromCallbackScheme(
        callbackScheme: String,
        loginClientId: String
    ): Uri {
        return Uri.parse("${callbackScheme}://sso/callback/${loginClientId}")
    }

    private fun isLoginUri(thisIsLoginUri: Uri?, callbackUri: Uri, clientId: String): Boolean {
        if (
            thisIsLoginUri != null &&
            thisIsLoginUri.scheme == callbackUri.scheme &&
            thisIsLoginUri.host == callbackUri.host &&
            thisIsLoginUri.path?.contains(clientId) == true
        ) {
            return true
        }

        return false
    }

    private fun setUserAgentString() {
        // Called from init, so this lookup runs on the thread that creates the view model.
        val userAgent = WebSettings
            .getDefaultUserAgent(application.applicationContext)
        snowplowTracker.subject.useragent = userAgent
        sharedPrefService.setUserAgentString(userAgent)
    }

    private fun handleNotifications() {
        checkForUnreadNotificationsInDb()
        removeOldNotificationsFromDb()
    }

    private fun checkForUnreadNotificationsInDb() {
        viewModelScope.launch {
            if (pushSubscriptionsRepository.containsUnreadNotifications()) {
                hasUnreadNotificationsRepository.setHasUnreadNotifications()
            }
        }
    }

    private fun removeOldNotificationsFromDb() {
        viewModelScope.launch {
            // Uses calendar days in the device's default time zone, counted back from the moment
            // the coroutine runs.
            val threeDaysAgo = DateTime.now().minusDays(3).toDate()
            pushSubscriptionsRepository.deleteNotificationsOlderThan(threeDaysAgo)
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so the flows above are already set when this
     * block starts the listeners and cleanup.
     */
    init {
        listenForLoginChanged()
        removeOldData()
        setUserAgentString()
        handleNotifications()

        // When the onboarding flag is set, the unread marker is raised regardless of what the
        // database check finds.
        if (sharedPrefService.getShowOnboardingExplore()) {
            hasUnreadNotificationsRepository.setHasUnreadNotifications()
        }
    }
}
