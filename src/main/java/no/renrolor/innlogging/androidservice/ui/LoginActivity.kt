/*
 * Runs a WebView-based login flow. The flow starts only when a client id is configured; otherwise
 * a dialog closes the activity. After the toolbar is themed, all cookies are cleared, and only
 * then is the WebView client installed and the first URL loaded, chosen by the LoginNavigation
 * from unwrapLoginNavigation. Every page load goes through loadUrl, which adds a bearer header
 * when the navigation carries a refresh token. Later navigations are intercepted by handleUri,
 * which matches exit and callback URLs and either finishes the activity or forwards a callback URI
 * through startAndFinish. Back and close both end in abort, which hands the WebView to
 * LoginActivityCloseHandler.
 */
package no.renrolor.innlogging.androidservice.ui

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import no.renrolor.innlogging.androidservice.LoginUriHandler
import no.renrolor.innlogging.core.navigation.LoginNavigation
import no.renrolor.innlogging.core.navigation.unwrapLoginNavigation
import no.renrolor.innlogging.core.util.LoginUriHelper
import no.renrolor.innlogging.library.R
import no.renrolor.innlogging.library.extensions.startAndFinish
import no.renrolor.innlogging.library.logincolor.ColorMode
import no.renrolor.innlogging.library.logincolor.LoginColorProvider
import no.renrolor.innlogging.library.magic.MagicAndQrLoginFlowProvider
import no.renrolor.innlogging.library.model.AcrValue
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.innlogging.library.model.NrkConfig
import no.renrolor.innlogging.library.model.Requirements
import no.renrolor.innlogging.library.nonce.NonceProvider
import no.renrolor.innlogging.library.verify.CodeVerifierProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import timber.log.Timber

/**
 * Opts into Koin's internal API, which the getKoinScope lookups in handleUri use.
 */
@OptIn(KoinInternalApi::class)
class LoginActivity : AppCompatActivity() {
    private val loginUriHandler: LoginUriHandler by inject()
    private val config: NrkConfig by inject()
    private val nonceProvider: NonceProvider by inject()
    private val codeVerifierProvider: CodeVerifierProvider by inject()
    /**
     * Assigned in onCreate; every use goes through a null-safe let, so a call while it is null
     * does nothing.
     */
    private var loginWebView: WebView? = null
    private val loginColorProvider: LoginColorProvider by inject()
    /**
     * Resolved on first access rather than at construction, so it is read only once the activity
     * is running, for example in abort or once cookies are cleared.
     */
    private val loginNavigation: LoginNavigation by lazy { unwrapLoginNavigation() }
    /**
     * Created directly rather than injected like the fields above.
     */
    private val closeHandler: LoginActivityCloseHandler = LoginActivityCloseHandler()

    /**
     * A missing or blank client id stops setup before the toolbar and WebView client, so no URL is
     * ever loaded in that case.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        loginWebView = findViewById(R.id.loginWebView)

        if (config.clientIdAndSecret.clientId.isNullOrBlank()) {
            showDialog()

            return
        }

        setupToolbar()

        setupWebViewClient()
    }

    private fun showDialog() {
        val alertDialog = AlertDialog.Builder(this)

        alertDialog.setMessage(R.string.create_account_from_app_message)
        // Pressing OK is the only path shown that finishes the activity from this dialog.
        alertDialog.setPositiveButton("OK") { _, _ -> finish() }
        alertDialog.show()
    }

    /**
     * Walks back through the WebView history first; only with no history left does back press
     * close the flow through abort.
     */
    override fun onBackPressed() {
        loginWebView?.let {
            if (it.canGoBack()) {
                loginWebView?.goBack()
                return
            }
        }
        abort()
    }

    private fun setupToolbar() {
        if (supportActionBar != null) {
            supportActionBar?.hide()
        }

        // The not-null assertion throws if the layout has no close button, and the close button
        // gives the same abort path as back press.
        val closeButton = findViewById<ImageButton>(R.id.close_button)!!
        closeButton.setOnClickListener { abort() }

        // Moves the toolbar background below the system bars by setting its top margin to the top
        // inset; returning CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.toolbar_bg)!!) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            val marginParams = v.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.topMargin = insets.top
            v.layoutParams = marginParams
            WindowInsetsCompat.CONSUMED
        }

        // Colors are fetched in a coroutine, so the layout's own colors show until getLoginColors
        // returns.
        lifecycleScope.launch {
            val loginColors = loginColorProvider.getLoginColors(config.newLook)

            // A null result falls through to the run block, which uses the bundled default colors
            // with light system bar icons.
            loginColors?.let {
                setToolbarAndStatusBarColors(
                    closeButton,
                    Color.parseColor(loginColors.foreground),
                    Color.parseColor(loginColors.background),
                    isLightTheme = loginColors.mode === ColorMode.LIGHT,
                )
            }
                ?: run {
                    setToolbarAndStatusBarColors(
                        closeButton,
                        ContextCompat.getColor(
                            this@LoginActivity,
                            R.color.login_default_foreground,
                        ),
                        ContextCompat.getColor(
                            this@LoginActivity,
                            R.color.login_default_background,
                        ),
                        isLightTheme = true,
                    )
                }
        }
    }

    /**
     * The background color is applied to the status bar, the navigation bar and the root view, and
     * the foreground color tints the close button. isLightTheme switches the system bar icons to
     * their dark variant for light backgrounds.
     */
    private fun setToolbarAndStatusBarColors(
        closeButton: ImageButton,
        foregroundColor: Int,
        backgroundColor: Int,
        isLightTheme: Boolean,
    ) {
        window.statusBarColor = backgroundColor
        window.navigationBarColor = backgroundColor

        val root = findViewById<View>(R.id.login_activity_root)!!
        root.setBackgroundColor(backgroundColor)

        closeButton.setColorFilter(foregroundColor)

        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = isLightTheme
            isAppearanceLightNavigationBars = isLightTheme
        }
    }

    /**
     * Only WebViewUrl navigations carry an abortUrl; every other navigation passes null. The
     * explicit cast is needed because a lazy-delegated property cannot be smart cast.
     */
    private fun abort() {
        loginWebView?.let {
            closeHandler.closeActivity(
                it,
                this,
                config,
                loginNavigation.callbackPath,
                if (loginNavigation is LoginNavigation.WebViewUrl) (loginNavigation as LoginNavigation.WebViewUrl).abortUrl else null,
            )
        }
    }

    /**
     * The only caller passes loginNavigation itself, so branches that read
     * loginNavigation.nrkSession see the same object as model. Branches that start a login create
     * a fresh nonce and code verifier in a coroutine before building the URL, so that load happens
     * asynchronously.
     */
    private fun loadInitialUrl(model: LoginNavigation) {
        when (model) {
            is LoginNavigation.OpenLogin -> {
                lifecycleScope.launch {
                    val nonce = nonceProvider.createNonce()
                    val verifier = codeVerifierProvider.createCodeVerifier()

                    loadUrl(
                        loginUriHandler.getAuthUri(
                            callbackUri = config.callbackUri.toString(),
                            nonce = nonce.current,
                            codeChallenge = verifier.challenge,
                            acrValues = createLoginAcrValues(model),
                            additionalUrlParameters = model.additionalUrlParameters,
                        ).toString(),
                    )
                }
            }

            is LoginNavigation.LogOut -> loadUrl(
                loginUriHandler.getLogoutUrl(
                    nrkSessionId =
                        loginNavigation.nrkSession?.id,
                    additionalUrlParameters = model.additionalUrlParameters,
                ).toString(),
            )

            is LoginNavigation.EditUser ->
                loadUrl(
                    loginUriHandler.getEditUserUrl(
                        nrkSessionId =
                            loginNavigation.nrkSession?.id,
                        additionalUrlParameters = model.additionalUrlParameters,
                    ).toString(),
                )

            is LoginNavigation.EditChildProfile ->
                loadUrl(
                    loginUriHandler.getEditChildProfileUrl(
                        nrkSessionId = model.nrkSession?.id,
                        profileId = model.profileId,
                    ).toString(),
                )

            is LoginNavigation.Consent -> loadUrl(
                loginUriHandler.getConsentUrl(
                    userHash = model.consentInfo,
                    nrkSessionId =
                        loginNavigation.nrkSession?.id,
                ).toString(),
            )

            is LoginNavigation.ConfirmResidency -> startResidencyConfirmationFlow()

            is LoginNavigation.ChildOnboarding -> startChildOnboardingLogin()

            is LoginNavigation.AddChildProfile ->
                addChildProfile(
                    model,
                )

            is LoginNavigation.AddChildProfileOnboarding ->
                addChildProfileOnboarding(
                    model,
                )

            is LoginNavigation.ChildProfiles -> startChildProfilesFlow()

            is LoginNavigation.SSOLoggedIn -> loadUrl(
                loginUriHandler.getSSOLoggedInUrl(
                    nrkSessionId =
                        loginNavigation.nrkSession?.id,
                ).toString(),
            )

            is LoginNavigation.ApplyConsentRequirements ->
                loadUrl(
                    loginUriHandler.applyConsentUrl(Requirements.map(model.requirements), model.additionalUrlParameters)
                        .toString(),
                )

            is LoginNavigation.NewsRegion -> startSelectNewsRegionFlow()

            is LoginNavigation.WebViewUrl -> loadUrl(model.webViewUrl)

            is LoginNavigation.OpenWebViewAddCloseWebViewExitUrl ->
                loadUrl(
                    loginUriHandler.addCloseWebViewExitUrl(model.webViewUrl, model.additionalUrlParameters).toString(),
                )

            is LoginNavigation.WebViewFromDeepLink -> handleDeeplink(model)
        }
    }

    /**
     * Starts from the configured ACR values, adds the session value (whose id may be null) and
     * AddProfile, then folds in the navigation's extra values in order. For extras [X, Y],
     * copyAndAdd is applied as NrkSession, AddProfile, X, Y.
     */
    private fun createLoginAcrValues(openLoginNavigationModel: LoginNavigation.OpenLogin): AcrValues =
        openLoginNavigationModel.additionalAcrValues.values.fold(
            config.acrValues
                .copyAndAdd(
                    AcrValue.NrkSession(
                        loginNavigation.nrkSession?.id,
                    ),
                )
                .copyAndAdd(AcrValue.AddProfile),
        ) { acrValues, acrValue -> acrValues.copyAndAdd(acrValue) }

    /**
     * With a refresh token, which loadUrl sends as a bearer header, only the claim-residency URL
     * is loaded. Without one, the flow first logs in with a fresh nonce and code challenge.
     */
    private fun startResidencyConfirmationFlow() {
        loginNavigation.refreshToken?.let {
            // Returning the Unit result exits early, so the login variant below is skipped.
            return startClaimResidencyFlow()
        }
        startLoginAndClaimResidencyFlow()
    }

    /**
     * Same split as the residency flow. The login variant passes "newsRegionLoginState" as its
     * state, while the deep-link login uses "resolveDeepLink".
     */
    private fun startSelectNewsRegionFlow() {
        loginNavigation.refreshToken?.let {
            return loadUrl(loginUriHandler.getNewsRegionUrl(loginNavigation.nrkSession?.id).toString())
        }

        lifecycleScope.launch {
            val nonce = nonceProvider.createNonce()
            val verifier = codeVerifierProvider.createCodeVerifier()

            loadUrl(
                loginUriHandler.doLoginBeforeUrlAction(
                    nonce = nonce.current,
                    codeChallenge = verifier.challenge,
                    callbackUri = config.callbackUri.toString(),
                    nrkSessionId =
                        loginNavigation.nrkSession?.id,
                    state =
                        "newsRegionLoginState",
                ).toString(),
            )
        }
    }

    /**
     * With a refresh token the deep link URL is loaded directly after parseAndAddParams. Otherwise
     * a login is done first with state "resolveDeepLink", and the link itself is not part of that
     * request.
     */
    private fun handleDeeplink(navigation: LoginNavigation.WebViewFromDeepLink) {
        loginNavigation.refreshToken?.let {
            loadUrl(loginUriHandler.parseAndAddParams(navigation.webViewUrl).toString())
            return
        }

        lifecycleScope.launch {
            val nonce = nonceProvider.createNonce()
            val verifier = codeVerifierProvider.createCodeVerifier()

            loadUrl(
                loginUriHandler.doLoginBeforeUrlAction(
                    nonce = nonce.current,
                    codeChallenge = verifier.challenge,
                    callbackUri = config.callbackUri.toString(),
                    nrkSessionId =
                        loginNavigation.nrkSession?.id,
                    state =
                        "resolveDeepLink",
                ).toString(),
            )
        }
    }

    /**
     * Used only when a refresh token exists, so the request carries the Authorization header.
     */
    private fun startClaimResidencyFlow() {
        loadUrl(
            loginUriHandler.getClaimResidencyUrl(
                nrkSessionId =
                    loginNavigation.nrkSession?.id,
            ).toString(),
        )
    }

    /**
     * Combined login and residency URL for callers without a refresh token; it needs a fresh nonce
     * and code challenge.
     */
    private fun startLoginAndClaimResidencyFlow() {
        lifecycleScope.launch {
            val nonce = nonceProvider.createNonce()
            val verifier = codeVerifierProvider.createCodeVerifier()

            loadUrl(
                loginUriHandler.getLoginAndClaimResidencyUrl(
                    callbackUri = config.callbackUri.toString(),
                    nonce = nonce.current,
                    codeChallenge = verifier.challenge,
                    nrkSessionId =
                        loginNavigation.nrkSession?.id,
                ).toString(),
            )
        }
    }

    /**
     * Avatar and color from the navigation are passed through unchanged along with the session id.
     */
    private fun addChildProfile(childProfile: LoginNavigation.AddChildProfile) {
        val profileColor = childProfile.profileColor
        val profileAvatar = childProfile.profileAvatar
        loadUrl(loginUriHandler.getAddChildProfile(loginNavigation.nrkSession?.id, profileAvatar, profileColor).toString())
    }

    /**
     * Same inputs as addChildProfile but built by the onboarding variant of the URL.
     */
    private fun addChildProfileOnboarding(childProfile: LoginNavigation.AddChildProfileOnboarding) {
        val profileColor = childProfile.profileColor
        val profileAvatar = childProfile.profileAvatar
        loadUrl(
            loginUriHandler.getAddChildProfileOnboarding(loginNavigation.nrkSession?.id, profileAvatar, profileColor)
                .toString(),
        )
    }

    /**
     * Needs only the session id; no nonce or verifier is created.
     */
    private fun startChildProfilesFlow() {
        loadUrl(
            loginUriHandler.getChildProfiles(
                nrkSessionId =
                    loginNavigation.nrkSession?.id,
            ).toString(),
        )
    }

    /**
     * Always performs a login, even when a refresh token exists, generating a new nonce and code
     * challenge each time.
     */
    private fun startChildOnboardingLogin() {
        lifecycleScope.launch {
            val nonce = nonceProvider.createNonce()
            val verifier = codeVerifierProvider.createCodeVerifier()

            loadUrl(
                loginUriHandler.getChildOnboardingLoginUrl(
                    callbackUri = config.callbackUri.toString(),
                    nonce = nonce.current,
                    codeChallenge = verifier.challenge,
                    nrkSessionId =
                        loginNavigation.nrkSession?.id,
                ).toString(),
            )
        }
    }

    private fun shouldWebViewOverrideUrl(uri: Uri): Boolean {
        // Logs every URL the WebView asks to navigate to, at debug level.
        Timber.d("WebView callback: $uri")
        return handleUri(uri)
    }

    /**
     * Checks run in a fixed order and the first match wins; true makes the WebView skip the load.
     * For instance, a custom-scheme URL is caught by the scheme test before the magic-login
     * equality check. Unmatched http or https URLs return false and load normally.
     */
    private fun handleUri(uri: Uri): Boolean {
        val callbackUrl = config.callbackUri.toString()

        // finish runs inside the coroutine, only after emit on onWebViewAborted has returned.
        if (uri.toString().startsWith(loginUriHandler.closeWebViewExitUrl)) {
            lifecycleScope.launch {
                val magicAndQrLoginFlowProvider: MagicAndQrLoginFlowProvider = getKoinScope().get()
                magicAndQrLoginFlowProvider.onWebViewAborted.emit(Unit)
                finish()
            }
            return true
        }

        // Any non-web scheme is treated as the app's own callback. It is rewritten with
        // callbackPath and started together with the navigation model.
        if (uri.scheme != "https" && uri.scheme != "http") {
            val localCallbackUrl = LoginUriHelper.localCallbackUri(uri, loginNavigation.callbackPath)
            startAndFinish(localCallbackUrl, loginNavigation)
            return true
        }

        // This is the only check that requires an exact match, so the same URL with extra query
        // parameters or a fragment would not be caught here.
        if (uri.toString().equals(loginUriHandler.magicLoginCompleteExitUrl)) {
            lifecycleScope.launch {
                val magicAndQrLoginFlowProvider: MagicAndQrLoginFlowProvider = getKoinScope().get()
                magicAndQrLoginFlowProvider.magicOrQrLoginCompleteFlow.emit(Unit)
                finish()
            }
            return true
        }

        // These prefix checks build their target from the configured callback URL and
        // callbackPath; the incoming URI's own query string is not passed on.
        if (uri.toString().startsWith(loginUriHandler.consentCallbackUrl)) {
            startAndFinish(LoginUriHelper.consentCallbackUri(callbackUrl, loginNavigation.callbackPath))
            return true
        }

        if (uri.toString().startsWith(loginUriHandler.logoutExitUrl)) {
            startAndFinish(LoginUriHelper.logoutCallbackUri(callbackUrl, loginNavigation.callbackPath))
            return true
        }

        // The SSO exit closes the activity without starting any callback.
        if (uri.toString().startsWith(loginUriHandler.ssoLoggedInExitUrl)) {
            finish()
            return true
        }

        if (uri.toString().startsWith(loginUriHandler.residencyCallbackUrl)) {
            startAndFinish(LoginUriHelper.completeResidencyCallbackUri(callbackUrl, loginNavigation.callbackPath))
            return true
        }

        if (uri.toString().startsWith(loginUriHandler.childOnboardingAddCallback)) {
            startAndFinish(LoginUriHelper.childOnboardingAddCallbackUri(callbackUrl, loginNavigation.callbackPath))
            return true
        }

        if (uri.toString().startsWith(loginUriHandler.childProfilesCallback)) {
            startAndFinish(LoginUriHelper.childProfilesCallbackUri(callbackUrl, loginNavigation.callbackPath))
            return true
        }

        if (uri.toString().startsWith(loginUriHandler.consentRequirementsCallback)) {
            startAndFinish(LoginUriHelper.consentRequirementCallbackUri(callbackUrl, loginNavigation.callbackPath))
            return true
        }

        if (uri.toString().startsWith(loginUriHandler.newsRegionExitUrl)) {
            startAndFinish(LoginUriHelper.newsRegionCallbackUri(callbackUrl, loginNavigation.callbackPath))
            return true
        }

        if (uri.toString().startsWith(loginUriHandler.deeplinkCallbackUrl)) {
            startAndFinish(LoginUriHelper.deepLinkCallbackUri(callbackUrl, loginNavigation.callbackPath))
            return true
        }

        return false
    }

    /**
     * removeAllCookies clears asynchronously, and the WebView client is installed and loaded from
     * its completion callback. flush then writes the cookie store to persistent storage.
     */
    private fun setupWebViewClient() {
        val cookieManager = CookieManager.getInstance()

        // The web view is only started once all cookies have been cleared
        cookieManager.removeAllCookies { startWebViewClientOnCookiesCleared() }

        cookieManager.flush()
    }

    /**
     * The client is attached before loadInitialUrl, so navigations triggered by the first page are
     * already routed through handleUri.
     */
    private fun startWebViewClientOnCookiesCleared() {
        loginWebView?.let {
            with(it.settings) {
                // JavaScript and DOM storage are switched on before any page is loaded.
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            it.webViewClient =
                object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?,
                    ): Boolean {
                        // A null request is never overridden and loads normally.
                        return request?.let { req -> shouldWebViewOverrideUrl(req.url) } ?: false
                    }
                }

            loadInitialUrl(loginNavigation)
        }
    }

    /**
     * A refresh token is sent as an Authorization bearer header on this request. Without one, no
     * extra headers are added, and nothing happens when the WebView is not set.
     */
    private fun loadUrl(url: String) {
        val extraHeaders =
            loginNavigation.refreshToken?.let { refreshToken ->
                mapOf("Authorization" to "Bearer $refreshToken")
            } ?: emptyMap()

        loginWebView?.let {
            it.loadUrl(url, extraHeaders)
        }
    }
}
