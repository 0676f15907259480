/*
 * Keeps the WebView's cookies in step with the user's login status. handleUserStatus routes each
 * status change. A logged-out user gets the login cookies emptied. A logged-in user gets them
 * emptied, then a refresh-token request fills LoginCookieJar; the SSO cookie found there drives a
 * second request, and the results are written into CookieManager. cookiesHandledFlow reads false
 * while this runs and true when it ends. Three other cookies are copied to SharedPrefService by
 * flushCookies and put back after every clear, so clearing does not lose them.
 */
package no.renrolor.mobil.app.service.user

import android.webkit.CookieManager
import android.webkit.WebStorage
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.minutes
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.login.UserLoggedIn
import no.renrolor.mobil.app.login.UserNotInitialized
import no.renrolor.mobil.app.login.UserNotLoggedIn
import no.renrolor.mobil.app.login.UserStatus
import no.renrolor.mobil.app.model.LoginCookieJar
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.service.webservice.LoginSsoCookieApi
import no.renrolor.mobil.app.service.webservice.LoginWebViewCookieApi
import okhttp3.Cookie
import timber.log.Timber

class CookieService(
    private val loginSsoCookieApi: LoginSsoCookieApi,
    private val loginWebViewCookieApi: LoginWebViewCookieApi,
    private val loginHost: String,
    private val webViewHost: String,
    private val loginCookieJar: LoginCookieJar,
    private val cookieManager: CookieManager,
    private val webStorage: WebStorage,
    private val sharedPrefService: SharedPrefService,
) {
    /**
     * Counts logged-in passes that produced no SSO cookie. Once it exceeds 1, handleUserLoggedIn
     * returns at once until the five-minute block resets it to 0.
     */
    private var loginAttempts = 0
    private val loginSSOCookieName = "nrkidsrv"
    /**
     * These cookies are emptied on the web-view host by clearCookies.
     */
    private val webViewCookieNames = persistentListOf("nrk.login", "ncsrf", "nrk-auth-flag", "nrkno-token")

    /**
     * These three names are matched as substrings of "name=value" pairs, and those pairs are kept
     * across clearing through SharedPrefService.
     */
    private val mblCookieName = "__mbl"
    private val k5aCookieName = "_k5a"
    private val bannerCookieName = "nrkno-cookie-information"

    /**
     * Starts false, and UserNotInitialized leaves it unchanged.
     */
    private val _cookiesHandledFlow = MutableStateFlow(false)
    val cookiesHandledFlow: StateFlow<Boolean> = _cookiesHandledFlow.asStateFlow()

    suspend fun handleUserStatus(userStatus: UserStatus) =
        when (userStatus) {
            is UserNotInitialized -> Unit
            is UserNotLoggedIn -> handleUserNotLoggedIn()
            is UserLoggedIn -> handleUserLoggedIn(userStatus)
        }

    /**
     * Persists CookieManager's cookies, then snapshots the kept cookies into preferences.
     */
    fun flushCookies() {
        cookieManager.flush()
        saveCookiesToSharedPref()
    }

    fun setDarkmodeCookie(isDarkmode: Boolean) {
        val cookieState = if (isDarkmode) "on" else "off"
        cookieManager.setCookie(".renrolor.no", "nrkno-darkmode=$cookieState;")
    }

    private fun handleUserNotLoggedIn() {
        Timber.d("Not logged in")
        _cookiesHandledFlow.value = false
        clearCookies()
        _cookiesHandledFlow.value = true
    }

    private suspend fun handleUserLoggedIn(userStatus: UserLoggedIn) {
        // With two failures already counted, for example during the block, a status change leaves
        // cookies and the flow exactly as they are.
        if (loginAttempts > 1) {
            Timber.d("Max attempts return")
            return
        }
        _cookiesHandledFlow.value = false
        // Clearing comes before fetching, so a failed fetch leaves the user with no login cookies.
        clearCookies()

        val cookie = getInnloggingCookie(userStatus)

        if (cookie == null) {
            // First failure gives 1 and no block; a second failure gives 2 and starts the block.
            loginAttempts++

            if (loginAttempts > 1) {
                Timber.d("Max attempts for login reached")

                // Blocks further login attempts for five minutes
                withContext(NonCancellable) {
                    _cookiesHandledFlow.value = true
                    delay(5.minutes)
                    loginAttempts = 0
                    Timber.d("Reset login attempts")
                }
            }
        } else {
            Timber.d("Logged in")
        }

        // Web-view cookies are only requested when a login cookie was found; without one, nothing
        // is set and the flow just turns true.
        val nrkNoCookies = cookie?.let { getNrkNoCookies(cookie) }

        cookie?.let {
            Timber.d("Set cookie with CookieManager with loginHost $loginHost and cookie ${it.name}")
            cookieManager.setCookie(loginHost, it.toString())
        }

        nrkNoCookies?.forEach {
            Timber.d("Set cookie with CookieManager with webview host $webViewHost and cookie ${it.name}")
            cookieManager.setCookie(webViewHost, it.toString())
        }

        _cookiesHandledFlow.value = true
    }

    /**
     * The request's response is ignored; its cookies are expected to land in loginCookieJar, which
     * is then searched by name. Cancellation is rethrown so the coroutine still stops, and any
     * other exception gives null.
     */
    private suspend fun getInnloggingCookie(userStatus: UserLoggedIn): Cookie? {
        Timber.d("Get cookies from innlogging.renrolor.no/logginnwebview")
        try {
            loginSsoCookieApi.getCookies("Bearer ${userStatus.refreshToken}")
        } catch (exception: CancellationException) {
            throw exception
        } catch (t: Exception) {
            Timber.e(NonFatal("Failed to load cookies innlogging.renrolor.no/logginnwebview", t))
            return null
        }

        return loginCookieJar.cookies.find {
            it.name == loginSSOCookieName
        } ?: run {
            Timber.e(NonFatal("Failed to fetch login cookie from innlogging.renrolor.no: No cookies matched $loginSSOCookieName", null))
            return null
        }
    }

    /**
     * Returns every cookie then in loginCookieJar, not only the names in webViewCookieNames; a
     * failed request or an empty jar gives an empty list.
     */
    private suspend fun getNrkNoCookies(loginCookie: Cookie): List<Cookie> {
        Timber.d("Get cookies from nrk.no/logginn/webview")
        try {
            loginWebViewCookieApi.getCookies(loginCookie.toString())
        } catch (exception: CancellationException) {
            throw exception
        } catch (t: Exception) {
            Timber.e(NonFatal("Failed to load cookies nrk.no/logginn/webview", t))
            return emptyList()
        }

        val cookies = loginCookieJar.cookies

        if (cookies.isEmpty()) {
            Timber.e(NonFatal("Failed to fetch login cookies from nrk.no: No required cookies found", null))
            return emptyList()
        }

        return cookies.toList()
    }

    /**
     * getCookie returns a string such as "a=1; b=2". Splitting on "; " gives pairs, and the first
     * pair containing a name is stored whole, e.g. "_k5a=x". A null string stores nothing, so the
     * earlier preference remains.
     */
    private fun saveCookiesToSharedPref() {
        val cookiesNrkNoString = cookieManager.getCookie(".renrolor.no")
        val splitCookiesNrkNo = cookiesNrkNoString?.split("; ")

        val mblCookie = splitCookiesNrkNo?.filter { mblCookieName in it }
        val k5aCookie = splitCookiesNrkNo?.filter { k5aCookieName in it }

        val cookiesNrkString = cookieManager.getCookie(webViewHost)
        val splitCookiesNrk = cookiesNrkString?.split("; ")
        val bannerCookie = splitCookiesNrk?.filter { bannerCookieName in it }

        mblCookie?.firstOrNull()?.also(sharedPrefService::setMblCookie)
        k5aCookie?.firstOrNull()?.also(sharedPrefService::setK5aCookie)
        bannerCookie?.firstOrNull()?.also(sharedPrefService::setBannerCookie)
    }

    /**
     * Each listed cookie is overwritten with an empty value rather than removed.
     * webStorage.deleteAllData also wipes the web storage.
     */
    private fun clearCookies() {
        Timber.d("Removing cookies")
        webStorage.deleteAllData()
        loginCookieJar.clearCookies()
        cookieManager.setCookie(loginHost, "$loginSSOCookieName=;")
        webViewCookieNames.forEach {
            cookieManager.setCookie(webViewHost, "$it=;") // empties the cookie value
        }

        setCookiesFromSharedPref()
    }

    /**
     * Stored pairs are written back only when CookieManager no longer has a matching cookie, so a
     * current value is never replaced by an older stored one.
     */
    private fun setCookiesFromSharedPref() {
        val cookiesNrkNoString = cookieManager.getCookie(".renrolor.no")
        val splitCookiesNrkNo = cookiesNrkNoString?.split("; ")

        val mblCookie = splitCookiesNrkNo?.filter { mblCookieName in it }
        val k5aCookie = splitCookiesNrkNo?.filter { k5aCookieName in it }

        val cookiesNrkString = cookieManager.getCookie(webViewHost)
        val splitCookiesNrk = cookiesNrkString?.split("; ")
        val bannerCookie = splitCookiesNrk?.filter { bannerCookieName in it }

        if (mblCookie.isNullOrEmpty()) {
            sharedPrefService.getMblCookie()?.let {
                cookieManager.setCookie(".renrolor.no", it)
            }
        }

        if (k5aCookie.isNullOrEmpty()) {
            sharedPrefService.getK5aCookie()?.let {
                cookieManager.setCookie(".renrolor.no", it)
            }
        }

        if (bannerCookie.isNullOrEmpty()) {
            sharedPrefService.getBannerCookie()?.let {
                cookieManager.setCookie(webViewHost, it)
            }
        }
    }
}
