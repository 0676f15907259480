package no.renrolor.mobil.app.login

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.datastore.preferences.core.edit
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import no.renrolor.innlogging.androidservice.ui.LoginActivity
import no.renrolor.innlogging.core.navigation.LoginNavigation
import no.renrolor.innlogging.core.navigation.unwrapLoginNavigation
import no.renrolor.innlogging.core.navigation.withLoginNavigation
import no.renrolor.innlogging.core.users.UserInfo
import no.renrolor.innlogging.library.InvalidGrantAndForcedLoggedOutException
import no.renrolor.innlogging.library.LoginService
import no.renrolor.innlogging.library.MigrationHelper
import no.renrolor.innlogging.library.OffgridErrorException
import no.renrolor.innlogging.library.infrastructure.IDTokenJsonAdapter
import no.renrolor.innlogging.library.logging.LogoutReason
import no.renrolor.innlogging.library.model.AcrValue
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.innlogging.library.model.Failure
import no.renrolor.innlogging.library.model.Requirement
import no.renrolor.innlogging.library.storage.AccountManagerStorage
import no.renrolor.innlogging.library.storage.migrationDataStore
import no.renrolor.innlogging.library.storage.userinfo.UserInfoStorage
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.explore.click
import no.renrolor.mobil.app.explore.labels
import no.renrolor.mobil.app.explore.semanticsNodes
import no.renrolor.mobil.app.explore.shownLabels
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.explore.ExploreFragment
import no.renrolor.mobil.app.view.MainActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The app's login through the Koin graph of NrkNoApplication against the stand-in sign-in server:
 * MainActivity, LoginProvider, LoginService, LoginActivity, LoginMigrator and CookieService as wired.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LoginTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val http = OkHttpClient.Builder().followRedirects(false).build()
    private val loginProvider get() = GlobalContext.get().get<LoginProvider>()
    private val status get() = loginProvider.userStatusEvent.value

    private fun startMain(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { settle(3000) { status == UserNotLoggedIn } }

    /** Runs a suspending call off the main thread (AccountManager answers on the main looper) while the looper runs. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private fun <T> await(block: suspend () -> T): T {
        val call = GlobalScope.async(Dispatchers.IO) { block() }
        settle(10_000) { call.isCompleted }
        return call.getCompleted()
    }

    /** The next intent the app started whose data or component matches. */
    private fun nextStarted(matches: (Intent) -> Boolean): Intent {
        val shadow = shadowOf(app)
        var intent: Intent? = null
        settle(3000) {
            generateSequence { shadow.nextStartedActivity }.firstOrNull(matches)?.let { intent = it }
            intent != null
        }
        return intent ?: error("no matching activity started")
    }

    /** Logs in as the app does: Custom Tabs at the stand-in's authorize page, the callback back to MainActivity. */
    private fun logIn(main: ActivityController<MainActivity>, name: String = "Kari Nordmann"): UserLoggedIn {
        loginProvider.startLoginUsingCustomTabs(main.get(), AcrValues())
        val authorize = nextStarted { it.data?.path?.endsWith("connect/authorize") == true }.data!!
        // The browser: the user fills in the stand-in's form, which signs her in and redirects with a code.
        val signIn = authorize.buildUpon().appendQueryParameter("email", "kari@example.no").appendQueryParameter("name", name).build()
        val callback = http.newCall(Request.Builder().url(signIn.toString()).build()).execute().use { it.header("Location")!! }
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(callback)))
        settle(5000) { status is UserLoggedIn }
        return status as UserLoggedIn
    }

    @Test fun callbackWithCodeLogsInAndSetsTheWebViewCookies() {
        val main = startMain()
        val user = logIn(main)
        assertEquals("Kari Nordmann", user.name)
        // CookieService: the SSO cookie for the login host, the site's login cookies for the web view host.
        val cookies = CookieManager.getInstance()
        fun cookie(url: Int, name: String) = Regex("(^|; )$name=([^;]*)").find(cookies.getCookie(app.getString(url)).orEmpty())?.groupValues?.get(2).orEmpty()
        settle(3000) { cookie(R.string.webViewUrl, "nrk.login").isNotEmpty() }
        assertEquals(user.userId, cookie(R.string.webViewUrl, "nrk.login"))
        assertTrue(cookie(R.string.webViewUrl, "nrkno-token").isNotEmpty())
        assertTrue(cookie(R.string.loginUrl, "nrkidsrv").isNotEmpty())
    }

    /** An id token's payload is base64url, as a JWT's is: its '-' and '_' read like any other letter. */
    @Test fun idTokenWithBase64urlPayloadIsRead() {
        val token = IDTokenJsonAdapter().fromJson("\"eyJhbGciOiJub25lIn0.eyJzdWIiOiJ-fn4iLCJleHAiOjE5OTk5OTk5OTl9.s\"")
        assertEquals(1999999999L, token!!.exp)
    }

    /** The acr values reach LoginActivity parcelled in its intent: a requirement read back there still merges with a new one. */
    @Test fun requirementsParcelledInALoginIntentStillMerge() {
        val open = Intent().withLoginNavigation(LoginNavigation.OpenLogin(additionalAcrValues = AcrValues(AcrValue.Requirements(Requirement.FORUM))))
        val parcel = Parcel.obtain().apply { writeParcelable(open, 0); setDataPosition(0) }
        val received = parcel.readParcelable<Intent>(Intent::class.java.classLoader)!!.apply { setExtrasClassLoader(LoginNavigation::class.java.classLoader) }
        val acrValues = received.unwrapLoginNavigation<LoginNavigation.OpenLogin>().additionalAcrValues
        assertEquals("requirements=forum,portability", acrValues.copyAndAdd(AcrValue.Requirements(Requirement.PORTABILITY)).valuesString)
    }

    @Test fun storedUserKeepsWhetherConsentCanBePostponed() {
        val storage = GlobalContext.get().get<UserInfoStorage>()
        await { storage.setUserInfo(UserInfo.EMPTY.copy(userId = "kari", canPostponeConsentString = "false")) }
        assertFalse(await { storage.getUserInfo() }!!.canPostponeConsent)
    }

    @Test fun logOutThroughTheLogoutPageEndsLoggedOut() {
        val main = startMain()
        logIn(main)
        loginProvider.logOut()
        // The stand-in's logout page ends the session and sends it on to the exit url.
        throughLoginPage(main)
        settle(5000) { status == UserNotLoggedIn }
        assertEquals(UserNotLoggedIn, status)
        assertNull(GlobalContext.get().get<AccountManagerStorage>().refreshToken)
    }

    /**
     * LoginActivity's web view at the stand-in's page that the app started: a page that asks is answered with its
     * link labelled [choice]; the exit url that the page sends on to goes back to MainActivity.
     */
    private fun throughLoginPage(main: ActivityController<MainActivity>, choice: String? = null) {
        val loginActivity = Robolectric.buildActivity(LoginActivity::class.java, nextStarted { it.component?.className == LoginActivity::class.java.name }).setup().get()
        settle(1000)
        val webView = loginActivity.findViewById<WebView>(no.renrolor.innlogging.library.R.id.loginWebView)
        val page = shadowOf(webView)
        fun get(url: String) = Request.Builder().url(url).apply { page.lastAdditionalHttpHeaders.forEach { (k, v) -> header(k, v) } }.build()
            .let { http.newCall(it).execute().use { response -> response.header("Location") ?: response.body!!.string() } }
        var answer = get(page.lastLoadedUrl)
        if (choice != null) {
            answer = get(Regex("<a href=\"([^\"]*)\">${Regex.escape(choice)}</a>").find(answer)!!.groupValues[1].replace("&amp;", "&"))
        }
        val exit = Uri.parse(answer)
        page.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = exit
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        main.newIntent(nextStarted { it.data?.scheme == app.getString(R.string.callbackScheme) })
    }

    @Test fun newsRegionChosenFromExploresPlusShowsAsMyDistrictWhoseSheetCloses() {
        GlobalContext.get().get<SharedPrefService>().apply { setShouldShowIntroToFalse(); setShowOnboardingExploreFalse() }
        val main = startMain()
        logIn(main)
        click("Utforsk")
        settle(8000) { "Mitt distrikt" in shownLabels() }
        val explore = (main.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ExploreFragment
        assertNull(explore.exploreViewModel.myDistrict)

        explore.onEditMyDistrictClick(main.get())
        throughLoginPage(main, "Oslo og Viken")
        settle(8000) { explore.exploreViewModel.myDistrict != null }
        assertEquals("03", (status as UserLoggedIn).newsRegion)
        assertEquals("Oslo og Viken", explore.exploreViewModel.myDistrict?.title)
        // The sheet of my district's card, opened by the card's (unlabelled) info button, closes by its close button.
        fun sheetShown() = semanticsNodes().any { "Gå til Oslo og Viken" in it.labels() && !it.boundsInWindow.isEmpty }
        settle(500)
        semanticsNodes().first { n -> n.config.contains(SemanticsActions.OnClick) && n.children.any { "Oslo og Viken" in it.labels() } }
            .children.first { it.labels().isEmpty() }.config[SemanticsActions.OnClick].action!!.invoke()
        settle(2000) { sheetShown() }
        assertTrue(sheetShown())
        click("Lukk")
        settle(2000) { !sheetShown() }
        assertFalse(sheetShown())
    }

    @Test fun refreshRefusedByTheServerLogsOut() {
        val main = startMain()
        logIn(main)
        standIns.loginServer.revokeAll("kari@example.no")
        val result = await { GlobalContext.get().get<LoginService>().doRefresh() }
        assertTrue(result is Failure && result.reason is InvalidGrantAndForcedLoggedOutException)
        settle(3000) { status == UserNotLoggedIn }
        assertEquals(UserNotLoggedIn, status)
        assertNull(GlobalContext.get().get<AccountManagerStorage>().refreshToken)
    }

    @Test fun refreshTheServerFailsKeepsTheUserAndHoldsCallsBackOffgrid() {
        val main = startMain()
        logIn(main)
        settle(2000)
        val signIn = standIns.loginServer
        standIns.login.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.contains("connect/token")) MockResponse().setResponseCode(503) else signIn.dispatch(request)
        }
        val loginService = GlobalContext.get().get<LoginService>()
        assertTrue(await { loginService.doRefresh() } is Failure)
        // Offgrid: the next refresh does not reach the server, and the user stays logged in with the account kept.
        val requests = standIns.login.requestCount
        assertTrue(await { loginService.doRefresh() }.let { it is Failure && it.reason is OffgridErrorException })
        assertEquals(requests, standIns.login.requestCount)
        settle(500)
        assertTrue(status is UserLoggedIn)
        assertTrue(GlobalContext.get().get<AccountManagerStorage>().refreshToken != null)
        await { loginService.clearOffgridTimestamp() } // the offgrid DataStore outlives this test
    }

    /** A refresh token the old app kept: signed in at the stand-in with a code of its own. */
    private fun oldRefreshToken(): String {
        val base = app.getString(R.string.loginUrl)
        val redirect = "old://callback"
        val authorize = "${base}connect/authorize?client_id=${app.getString(R.string.loginClientId)}&redirect_uri=$redirect&email=ola@example.no&name=Ola"
        val code = Uri.parse(http.newCall(Request.Builder().url(authorize).build()).execute().use { it.header("Location")!! }).getQueryParameter("code")!!
        val basic = okhttp3.Credentials.basic(app.getString(R.string.loginClientId), app.getString(R.string.loginSecret))
        val body = FormBody.Builder().add("grant_type", "authorization_code").add("code", code).add("redirect_uri", redirect).build()
        val json = http.newCall(Request.Builder().url("${base}connect/token").header("Authorization", basic).post(body).build()).execute().use { it.body!!.string() }
        return org.json.JSONObject(json).getString("refresh_token")
    }

    /** Puts the old app's token where LoginMigrator looks and starts the app. */
    private fun startWithOldToken(token: String): ActivityController<MainActivity> {
        // The flag's DataStore is process-wide and outlives Robolectric's files of earlier tests: start unmigrated.
        await { app.migrationDataStore.edit { it.clear() } }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(LoginMigrator.SSO_TOKEN_KEY, token).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test fun oldTokenIsMigratedOnce() {
        val main = startWithOldToken(oldRefreshToken())
        settle(5000) { status is UserLoggedIn }
        assertEquals("Ola", (status as UserLoggedIn).name)
        // Logged out later, the old token (still in the preferences) is not taken again.
        await { GlobalContext.get().get<LoginService>().removeAccount(LogoutReason.USER_LOGGED_OUT) }
        await { GlobalContext.get().get<LoginMigrator>().migrate(main.get().contentResolver) }
        settle(1000)
        assertEquals(UserNotLoggedIn, status)
        assertNull(GlobalContext.get().get<AccountManagerStorage>().refreshToken)
    }

    @Test fun oldTokenTheServerRefusesIsDroppedForGood() {
        val token = oldRefreshToken()
        standIns.loginServer.revokeAll("ola@example.no")
        startWithOldToken(token)
        settle(3000) { !await { GlobalContext.get().get<MigrationHelper>().needsToMigrate() } }
        assertEquals(false, await { GlobalContext.get().get<MigrationHelper>().needsToMigrate() })
        assertEquals(UserNotLoggedIn, status)
    }
}
