/*
 * Coordinates sign-in and account state for the app. It keeps a StateFlow of the logged-in user
 * that mirrors the login repository's user stream. It also offers suspend helpers that work with
 * refresh tokens, profiles and invite codes. Most UI actions go through startLoginWebView, which
 * wraps a LoginNavigation in an intent for LoginActivity. handleWebViewCallback later takes that
 * activity's callback intent and may open a follow-up navigation. Dependencies come from Koin, and
 * the constructor already uses the repository and starts collecting, so the Koin graph must be
 * ready before this class is built.
 */
package no.renrolor.innlogging.library

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import androidx.annotation.UiThread
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import no.renrolor.innlogging.androidservice.LoginUriHandler
import no.renrolor.innlogging.androidservice.ui.AdditionalUrlParameters
import no.renrolor.innlogging.androidservice.ui.CustomTabsBuilder
import no.renrolor.innlogging.androidservice.ui.LoginActivity
import no.renrolor.innlogging.androidservice.ui.WebViewCallback
import no.renrolor.innlogging.androidservice.ui.WebViewCallbackHelper
import no.renrolor.innlogging.androidservice.ui.isLoginUri
import no.renrolor.innlogging.core.NrkSession
import no.renrolor.innlogging.core.TokenUpdateNetworkException
import no.renrolor.innlogging.core.navigation.LoginNavigation
import no.renrolor.innlogging.core.navigation.unwrapLoginNavigation
import no.renrolor.innlogging.core.navigation.withLoginNavigation
import no.renrolor.innlogging.core.tokens.Tokens
import no.renrolor.innlogging.library.deeplink.DeepLinkHandler
import no.renrolor.innlogging.library.logging.LogoutReason
import no.renrolor.innlogging.library.magic.MagicLoginHandler
import no.renrolor.innlogging.library.model.AcrValue
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.innlogging.library.model.Failure
import no.renrolor.innlogging.library.model.Identity
import no.renrolor.innlogging.library.model.LoginResult
import no.renrolor.innlogging.library.model.NrkConfig
import no.renrolor.innlogging.library.model.Requirements
import no.renrolor.innlogging.library.model.Success
import no.renrolor.innlogging.library.model.WebViewLoginResult
import no.renrolor.innlogging.library.repository.login.DeviceCodeLoginHandler
import no.renrolor.innlogging.library.repository.login.DeviceCodeState
import no.renrolor.innlogging.library.repository.login.LoginError
import no.renrolor.innlogging.library.repository.login.LoginRepository
import no.renrolor.innlogging.library.repository.login.LoginResultData
import no.renrolor.innlogging.library.repository.login.LoginState
import no.renrolor.innlogging.library.repository.profile.ProfileRepository
import no.renrolor.innlogging.library.storage.AccountManagerStorage
import no.renrolor.innlogging.library.storage.OffgridStorage
import no.renrolor.innlogging.library.storage.TimestampStorage
import no.renrolor.innlogging.library.verify.ChromecastInviteCodeApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

@Suppress("LongParameterList", "TooManyFunctions")
class LoginService(
    private val applicationContext: Context,
    private val config: NrkConfig
) : KoinComponent {

    private val accountManagerStorage: AccountManagerStorage by inject()
    private val loginRepository: LoginRepository by inject()
    private val accountHandler: AccountHandler by inject()
    private val magicLoginHandler: MagicLoginHandler by inject()
    private val deepLinkHandler: DeepLinkHandler by inject()
    private val profileRepository: ProfileRepository by inject()
    private val deviceCodeLoginHandler: DeviceCodeLoginHandler by inject()
    private val webViewCallbackHelper: WebViewCallbackHelper by inject()
    private val chromecastInviteCodeApi: ChromecastInviteCodeApi by inject()
    private val offgridStorage: OffgridStorage by inject()
    private val timestampStorage: TimestampStorage by inject()
    private val loginUrlHandler: LoginUriHandler by inject()
    /**
     * Holds NOT_INITIALIZED until the repository's stream first emits. handleCallbackFailure and
     * logoutCurrentUser also write to it directly, and the next repository emission replaces those
     * local edits.
     */
    private val userFlow = MutableStateFlow(LoginResultData.NOT_INITIALIZED)
    /**
     * Can be read from outside, but it is only assigned through updateNrkSessionId.
     */
    var nrkSession: NrkSession? = null
        private set

    /**
     * Runs during construction. Because the fields above are injected lazily, these calls resolve
     * the repository from Koin at this point.
     */
    init {
        loginRepository.initialize()
        initUserStateFlow()
    }

    val deviceCodeState: SharedFlow<DeviceCodeState> = deviceCodeLoginHandler.deviceCodeState

    private fun initUserStateFlow() {
        // Each emission replaces the whole value and derives the LoginState from the new user
        // state. The collection runs in GlobalScope, so it is not tied to any lifecycle and runs
        // for as long as the process does.
        loginRepository.getLoggedInUser
            .onEach { userState ->
                userFlow.value = LoginResultData(userState, LoginState.getLoginState(userState))
            }
            .launchIn(GlobalScope)
    }

    /**
     * Gives callers the mutable flow typed as a read-only StateFlow.
     */
    fun getLoggedInUser(): StateFlow<LoginResultData> = userFlow

    /**
     * Switches to the IO dispatcher and returns whatever the handler returns. The handler takes
     * withEea first, so the argument order differs from this signature.
     */
    suspend fun doCodeLogin(nrkLogOnContext: AcrValue.NrkLogOnContext, withEea: Boolean = false, avatarId: String? = null) =
        withContext(Dispatchers.IO) {
            deviceCodeLoginHandler.getDeviceCode(withEea, nrkLogOnContext, avatarId)
        }

    /**
     * Starts discovery of a magic-login host. stopListeningForMagicHost stops it again.
     */
    fun listenForMagicLoginHost() {
        magicLoginHandler.discover()
    }

    fun stopListeningForMagicHost() {
        magicLoginHandler.stopServiceDiscovery()
    }

    fun updateNrkSessionId(id: String) {
        nrkSession = NrkSession(id)
    }

    @Suppress("ComplexMethod")
    @UiThread
    suspend fun handleWebViewCallback(intent: Intent?): WebViewLoginResult {
        val uri = intent?.data
        if (uri != null && uri.isLoginUri(config.callbackUri, config.clientIdAndSecret.clientId)) {
            val webViewCallback = webViewCallbackHelper.handleWebViewCallback(uri)
            when (webViewCallback) {
                is WebViewCallback.InvalidArgument -> Timber.e("Invalid argument when handling webview callback")
                is WebViewCallback.Error -> handleCallbackFailure(webViewCallback.failure)
                is WebViewCallback.ChildOnboardingLoginStep -> (intent!!.unwrapLoginNavigation<LoginNavigation>() as LoginNavigation.ChildOnboarding).run {
                    // No callbackPath is passed, so the new screen starts with a null callback
                    // path.
                    startAddChildProfileWithoutPassword(profileAvatar, profileColor)
                }
                is WebViewCallback.ResolvedDeepLinkLoginStep -> startLoginWebView(intent!!.unwrapLoginNavigation<LoginNavigation>() as LoginNavigation.WebViewFromDeepLink)
                is WebViewCallback.ResolvedDeepLink -> Unit
                is WebViewCallback.ConfirmResidency -> startLoginWebView(LoginNavigation.ConfirmResidency())
                is WebViewCallback.Abort -> Unit
                is WebViewCallback.LoginSuccess -> Unit
                is WebViewCallback.Consent -> Unit
                is WebViewCallback.ConsentRequirements -> Unit
                is WebViewCallback.Logout -> Unit
                is WebViewCallback.ChildOnboardingAddStep -> Unit
                is WebViewCallback.NewsRegionUpdate -> Unit
                is WebViewCallback.LoginAndUpdateNewsRegion -> startLoginWebView(LoginNavigation.NewsRegion())
            }
            // Every branch, including those that only log, falls through to this mapping, so the
            // caller always gets a result for a valid login URI.
            return WebViewLoginResult.map(webViewCallback)
        } else {
            Timber.d("Intent should not be handled by login. Uri is $uri")
            return WebViewLoginResult.InvalidUri
        }
    }

    /**
     * A TokenUpdateNetworkException leaves the state unchanged. Any other failure is turned into a
     * LoginError stored on the current user state, and the rest of the state is kept.
     */
    private fun handleCallbackFailure(failure: Throwable) {
        if (failure !is TokenUpdateNetworkException) {
            userFlow.value = userFlow.value.copy(
                userState = userFlow.value.userState.copy(
                    error = LoginError.fromException(failure)
                )
            )
        }
    }

    @UiThread
    fun handleActivityResponse(requestCode: Int, data: Intent?): Boolean {
        if (requestCode == REQUEST_CODE && data != null) {
            accountHandler.updateAccountState()
        }

        return false
    }

    /**
     * Removes the account through the repository directly, whereas removeAccount goes through
     * accountHandler.
     */
    suspend fun userWasDeletedFromBackend(logoutReason: LogoutReason) =
        loginRepository.removeAccount(logoutReason)

    @UiThread
    fun showSsoLogin() {
        // Does nothing unless the current user state is marked as SSO.
        if (userFlow.value.userState.isSso) startLoginWebView(LoginNavigation.SSOLoggedIn())
    }

    suspend fun createProfile(profile: Identity.Profile) {
        withContext(Dispatchers.IO) { profileRepository.insertNewProfiles(listOf(profile)) }
    }

    suspend fun checkAccountState() {
        accountHandler.checkAccountState()
    }

    /**
     * Throws IllegalStateException rather than returning a Failure when no refresh token is
     * stored, so callers must handle the exception.
     */
    suspend fun selectIdentity(identity: Identity): LoginResult<Identity> = withContext(Dispatchers.IO) {
        val refreshToken = accountManagerStorage.refreshToken
            ?: throw IllegalStateException("Refresh token can't be null when selecting a profile")
        profileRepository.selectIdentity(refreshToken, identity)
    }

    /**
     * Shares the same rule as selectIdentity: a missing refresh token throws. It passes only the
     * identity's subjectId to the repository.
     */
    suspend fun tokenForSub(identity: Identity) = withContext(Dispatchers.IO) {
        val refreshToken = accountManagerStorage.refreshToken
            ?: throw IllegalStateException("Refresh token can't be null when selecting a profile")

        loginRepository.tokenForSub(refreshToken, identity.subjectId)
    }

    suspend fun refreshIdentities() {
        withContext(Dispatchers.IO) { loginRepository.refreshIdentities() }
    }

    suspend fun updateAvatar(id: String, avatar: String) = withContext(Dispatchers.IO) {
        profileRepository.updateAvatar(id, avatar)
    }

    suspend fun updateColor(id: String, color: String) = withContext(Dispatchers.IO) {
        profileRepository.updateColor(id, color)
    }

    suspend fun updateNewsRegion(id: String, newsRegionId: String) = withContext(Dispatchers.IO) {
        profileRepository.updateNewsRegion(id, newsRegionId)
    }

    suspend fun updateAvatarAndColor(id: String, avatar: String, color: String) = withContext(Dispatchers.IO) {
        profileRepository.updateAvatarAndColor(id, avatar, color)
    }

    /**
     * The user id is checked before the refresh token, and each missing value returns its own
     * Failure. Any exception thrown by the API call is also returned as a Failure rather than
     * thrown.
     */
    suspend fun generateChromecastInviteCode(chromecastCodeChallenge: String): LoginResult<String> = try {
        val userId = getLoggedInUser().value.userState.userInfo?.userId
            ?: return Failure(IllegalStateException("User ID cannot be null when generating chromecast invite code"))
        val refreshToken = accountManagerStorage.refreshToken
            ?: return Failure(
                IllegalStateException(
                    "Refresh token can't be null when generating chromecast invite code."
                )
            )

        val response = chromecastInviteCodeApi.generateInviteCode(
            refreshToken,
            chromecastCodeChallenge,
            userId
        )

        Success(response.inviteCode)
    } catch (e: Exception) {
        Failure(e)
    }

    suspend fun removeAccount(logoutReason: LogoutReason) =
        accountHandler.removeAccount(logoutReason)

    internal suspend fun getOffgridTimestamp(): Long? = offgridStorage.getTimestamp()

    suspend fun clearOffgridTimestamp() = offgridStorage.clearTimestamp()

    /**
     * The activity is started from the application context, which is not an Activity. Android
     * requires FLAG_ACTIVITY_NEW_TASK in that case, so any custom intentFlags must keep it.
     */
    private fun startLoginWebView(
        navigationModel: LoginNavigation,
        intentFlags: Int = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
    ) {
        val intent = Intent(applicationContext, LoginActivity::class.java)
            .withLoginNavigation(navigationModel)

        // Assigning flags replaces any flags already on the intent rather than adding to them.
        intent.flags = intentFlags

        applicationContext.startActivity(intent)
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the task, the activities above
     * it are closed and the intent goes to that instance.
     */
    private fun startLoginWebViewClearTop(navigationModel: LoginNavigation) =
        startLoginWebView(navigationModel, FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)

    fun startLogin(
        callbackPath: String? = null,
        additionalAcrValues: AcrValues,
        additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters(),
    ) = startLoginWebView(LoginNavigation.OpenLogin(callbackPath, additionalAcrValues, additionalUrlParameters))

    /**
     * Uses the given activity when there is one and the application context otherwise, held
     * through a WeakReference. If no browser can handle the Custom Tab, it falls back to the
     * in-app web view with the same acr values and URL parameters.
     */
    suspend fun startLoginUsingCustomTabs(
        activity: Activity?,
        additionalAcrValues: AcrValues = AcrValues(),
        additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()
    ) {
        try {
            CustomTabsBuilder().launchCustomTabsLoginIntent(
                additionalUrlParameters,
                additionalAcrValues,
                WeakReference(activity ?: applicationContext)
            )
        } catch (activityNotFoundException: ActivityNotFoundException) {
            Timber.e(activityNotFoundException, "No browser installed, fallback to WebView from CustomTabs.")
            startLogin(null, additionalAcrValues, additionalUrlParameters)
        }
    }

    /**
     * A null avatar or color is sent as an empty string. The two functions below use the same
     * defaults.
     */
    fun startChildOnboardingLogin(avatar: String? = null, color: String? = null, callbackPath: String? = null) =
        startLoginWebView(LoginNavigation.ChildOnboarding(avatar ?: "", color ?: "", callbackPath))

    fun startAddChildProfile(avatar: String? = null, color: String? = null, callbackPath: String? = null) =
        startLoginWebView(LoginNavigation.AddChildProfile(avatar ?: "", color ?: "", callbackPath))

    private fun startAddChildProfileWithoutPassword(avatar: String? = null, color: String? = null, callbackPath: String? = null) =
        startLoginWebView(LoginNavigation.AddChildProfileOnboarding(avatar ?: "", color ?: "", callbackPath))

    fun startChildProfiles(callbackPath: String? = null) =
        startLoginWebView(LoginNavigation.ChildProfiles(callbackPath))

    /**
     * Uses the clear-top variant. It takes the terms value from the current user info, or an empty
     * string when there is none, and always passes true as the third argument.
     */
    fun showConsentPage(callbackPath: String? = null) =
        startLoginWebViewClearTop(
            LoginNavigation.Consent(
                callbackPath,
                userFlow.value.userState.userInfo?.needsConsentToTerms ?: "",
                true
            )
        )

    fun startResidencyConfirmation(callbackPath: String? = null) =
        startLoginWebView(LoginNavigation.ConfirmResidency(callbackPath))

    fun openWebViewWithURL(url: String, abortUrl: String? = null) =
        startLoginWebView(LoginNavigation.WebViewUrl(url, abortUrl))

    fun openWebViewWithCloseWebViewExitUrl(url: String, additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()) =
        startLoginWebView(LoginNavigation.OpenWebViewAddCloseWebViewExitUrl(url, additionalUrlParameters = additionalUrlParameters))

    fun editUser(callbackPath: String? = null, additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()) =
        startLoginWebView(LoginNavigation.EditUser(callbackPath, additionalUrlParameters))

    fun editChildProfile(profileId: String, callbackPath: String? = null) =
        startLoginWebView(LoginNavigation.EditChildProfile(profileId, callbackPath))

    fun editNewsRegion(callbackPath: String? = null) =
        startLoginWebView(LoginNavigation.NewsRegion(callbackPath))

    /**
     * Passes the requirements as their ordinals rather than as the object itself.
     */
    fun applyConsentRequirements(
        callbackPath: String?,
        requirements: Requirements,
        additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()
    ) =
        startLoginWebView(LoginNavigation.ApplyConsentRequirements(callbackPath, requirements.ordinals, additionalUrlParameters))

    /**
     * Returns without doing anything when no refresh token is stored. In device-code mode it
     * revokes the token, removes the account and resets the user flow at once. Otherwise it only
     * opens the logout web view, and the account is not removed here.
     */
    suspend fun logoutCurrentUser(
        logoutReason: LogoutReason,
        usesDeviceCode: Boolean = false,
        callbackPath: String? = null,
        additionalUrlParameters: AdditionalUrlParameters = AdditionalUrlParameters()
    ) {
        val refreshToken = accountManagerStorage.refreshToken ?: return
        if (usesDeviceCode) {
            deviceCodeLoginHandler.revokeTokenOnLogout(refreshToken)
            loginRepository.removeAccount(logoutReason)
            userFlow.value = LoginResultData.NOT_INITIALIZED
        } else {
            startLoginWebView(LoginNavigation.LogOut(callbackPath, additionalUrlParameters))
        }
    }

    @Suppress("UnsafeCallOnNullableType")
    suspend fun handleDeeplink(uri: Uri, onError: () -> Unit) {
        // The deep link is resolved against the configured callback URL. On success the resolved
        // URI is opened in the web view as a string, and on any failure onError is called.
        val loginUrl = Uri.parse(loginUrlHandler.deeplinkCallbackUrl)

        when (val deepLink = deepLinkHandler.resolve(uri, loginUrl)) {
            is Success -> startLoginWebView(LoginNavigation.WebViewFromDeepLink(deepLink.value.toString()))
            is Failure -> onError()
        }
    }

    suspend fun getEditProfileInfoDeepLink(profileId: String, isChildProfile: Boolean) =
        deepLinkHandler.getEditProfileInfoDeepLink(profileId, isChildProfile)

    suspend fun getAddChildProfileDeepLink() = deepLinkHandler.getAddChildProfileDeepLink()

    @Suppress("ReturnCount", "UnsafeCallOnNullableType")
    suspend fun logoutUser(profileId: String) {
        val refreshToken = accountManagerStorage.refreshToken ?: return

        val result = loginRepository.logoutUser(profileId, refreshToken)

        if (result is Failure && (result.reason is InvalidGrantException)) {
            loginRepository.removeAccount(LogoutReason.USER_LOGGED_OUT)
        }

        loginRepository.refreshIdentities()
    }

    suspend fun refreshState() {
        // A missing refresh token is treated as the DIFFERENT_APP case, and the account is removed
        // through accountHandler.
        val refreshToken = accountManagerStorage.refreshToken
        if (refreshToken == null) {
            removeAccount(LogoutReason.DIFFERENT_APP)
            return
        }

        // With no stored timestamp the last refresh counts as 0, so the gap equals the current
        // epoch time and a refresh always happens.
        val lastRefresh = timestampStorage.lastRefresh() ?: 0L
        val now = System.currentTimeMillis()
        val sinceLastRefresh = now - lastRefresh

        // Sets a throttle of 10,000 ms. For example, with lastRefresh at 100,000 a call at 108,000
        // gives a gap of 8,000 and is skipped, while a call at 112,000 gives 12,000 and refreshes.
        // The refresh result is discarded.
        val minRefreshIntervalMillis = 1000 * 10
        if (sinceLastRefresh <= minRefreshIntervalMillis) return

        loginRepository.refreshToken(refreshToken)
    }

    /**
     * Both a missing refresh token and a null result from the repository end in the same Failure
     * wrapping a RefreshTokenException.
     */
    suspend fun doRefresh(): LoginResult<Tokens> {
        val refreshToken = accountManagerStorage.refreshToken

        if (refreshToken != null) {
            loginRepository.refreshToken(refreshToken)?.let {
                return it
            }
        }

        return Failure(RefreshTokenException(IllegalStateException("Refresh token is empty")))
    }

    suspend fun retrieveIdToken(): String? {
        // Returns null when the current user state has no tokens or no id token.
        val idToken = userFlow.value.userState.tokens?.idTokenWrapper ?: return null
        // exp is read as seconds and converted to milliseconds. For example, an exp of 2000
        // becomes 2,000,000 ms, and the token counts as valid while the current time is at or
        // below that value.
        val exp = idToken.exp * 1000L
        val now = System.currentTimeMillis()
        val stillValid = exp >= now

        // Reads the token from userFlow a second time, so it returns whatever the flow holds at
        // that moment.
        if (stillValid) return userFlow.value.userState.tokens?.idTokenWrapper?.encodedToken

        // For an expired token it refreshes and returns the new encoded id token. It returns null
        // when the refresh fails or the new tokens have no id token.
        return when (val refresh = doRefresh()) {
            is Success -> refresh.value.idTokenWrapper?.encodedToken
            is Failure -> null
        }
    }

    fun continueMagicLogin() {
        magicLoginHandler.continueMagicLogin()
    }

    fun unregisterMagicService() {
        magicLoginHandler.unregisterNetworkService()
    }

    suspend fun verifyQrUrl(url: String) {
        magicLoginHandler.verifyUrl(url)
    }

    /**
     * REQUEST_CODE is the only request code that handleActivityResponse acts on.
     */
    companion object {
        const val ACCOUNT_NAME = "NRK"
        const val REQUEST_CODE = 3
    }
}
