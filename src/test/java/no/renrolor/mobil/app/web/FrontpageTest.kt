/*
 * Runs MainActivity under Robolectric with native graphics, waits for its front-page NrkWebView to
 * get a URL, and then drives that web view's parts directly. The tests cover the URL it loads and
 * the WebViewClient's choice for each link: keep it, open ArticleActivity, or hand it to the
 * browser. They also cover the query parameters loadUrl adds per host, a presentLogin message
 * posted to its connection, and the SSL error dialog, whose acceptance is stored in
 * SharedPrefService. Started intents are read from Robolectric's activity shadow, which consumes
 * them, so tests drain it before acting.
 */
package no.renrolor.mobil.app.web

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import androidx.appcompat.app.AlertDialog
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.login.LoginProvider
import no.renrolor.mobil.app.login.UserNotLoggedIn
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.MainActivity
import no.renrolor.mobil.app.view.article.browser.ArticleActivity
import no.renrolor.mobil.app.view.article.browser.NrkWebView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The Frontpage tab (start destination of nav_graph) inside MainActivity: its NrkWebView, bridge and client. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FrontpageTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    /**
     * Built when JUnit creates the test instance, which happens anew for each test method, so no
     * test sees another's activity or web view.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The front page's web view once it has loaded its page (after the login cookies were handled). */
    private fun loadedFrontpage(): NrkWebView {
        val webView = activity.nrkWebView()
        assertNotNull("no NrkWebView in MainActivity", webView)
        // A null lastLoadedUrl means loadUrl has not been called yet. It is polled for up to 10
        // 000 ms.
        settle(10_000) { shadowOf(webView).lastLoadedUrl != null }
        return webView!!
    }

    @Test
    fun frontpageTabLoadsItsUrl() {
        // The stand-in site is not the main site, so the web view adds no parameters to it.
        assertEquals(activity.getString(R.string.frontpage_url), shadowOf(loadedFrontpage()).lastLoadedUrl)
    }

    @Test
    fun frontpageItselfStaysAndOtherSitesOpenInTheBrowser() {
        val webView = loadedFrontpage()
        val client = shadowOf(webView).webViewClient
        // nextStartedActivity removes what it returns, so this loop empties the queue. The null
        // check below then sees only what the link caused.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        // The front-page URL with a query still counts as the front page: false lets the web view
        // load it in place, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, request(activity.getString(R.string.frontpage_url) + "?side=2")))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://www.example.com/side")))
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.example.com/side", browser.dataString)
    }

    @Test
    fun articleLinkOnTheFrontpageOpensTheArticleScreen() {
        val webView = loadedFrontpage()
        // Fetches the loaded page over HTTP with OkHttp. The first <a href="…"> in its HTML
        // becomes the link under test; if the page has none, find gives null and the !! throws.
        val page = OkHttpClient().newCall(Request.Builder().url(shadowOf(webView).lastLoadedUrl).build()).execute().use { it.body!!.string() }
        val link = Regex("<a href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        while (shadowOf(activity).nextStartedActivity != null) Unit
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(link)))
        val article = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, article.component?.className)
        // The link reaches ArticleActivity unchanged, in the intent's URL extra.
        assertEquals(link, article.getStringExtra("URL"))
    }

    @Test
    fun webViewAddsHeaderOffForP3AndNothingForTv() {
        val webView = loadedFrontpage()
        // A p3 host gets exactly one parameter, header=off, while the tv host gets none, so its
        // URL loads unchanged. By contrast, ArticleTest shows that a www address gets both
        // header=off and viewContext.
        webView.loadUrl("https://p3.renrolor.no/musikk/låt-1.234")
        assertEquals(setOf("header"), Uri.parse(shadowOf(webView).lastLoadedUrl).queryParameterNames)
        assertEquals("off", Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("header"))
        webView.loadUrl("https://tv.renrolor.no/serie/x")
        assertEquals("https://tv.renrolor.no/serie/x", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun presentLoginMessageStartsLogin() {
        val webView = loadedFrontpage()
        val loginProvider = GlobalContext.get().get<LoginProvider>()
        // The login state is published asynchronously. Waiting for UserNotLoggedIn makes sure
        // presentLogin is handled for a logged-out user.
        settle(10_000) { loginProvider.userStatusEvent.value is UserNotLoggedIn }
        assertTrue(loginProvider.userStatusEvent.value is UserNotLoggedIn)
        while (shadowOf(activity).nextStartedActivity != null) Unit

        // The message is JSON with a topic and a data.context string; the context must reappear in
        // the started login URI.
        webView.connection.postMessage("""{"topic":"presentLogin","data":{"context":"nrkno-bridge-test"}}""")
        // peekNextStartedActivity does not consume the intent, so polling with it leaves the
        // intent for nextStartedActivity below.
        settle(10_000) { shadowOf(activity).peekNextStartedActivity() != null }

        val login = shadowOf(activity).nextStartedActivity
        assertNotNull("presentLogin started nothing", login)
        // The started intent's data must be on the same port as the loginUrl resource. Its full
        // string then serves as the failure message of the next check.
        assertEquals(Uri.parse(activity.getString(R.string.loginUrl)).port, login.data!!.port)
        assertTrue(login.dataString, login.dataString!!.contains("nrkno-bridge-test"))

        // A context the handler can't read starts nothing.
        webView.connection.postMessage("""{"topic":"presentLogin","data":{"context":{"a":1}}}""")
        // Nothing should be started, so there is no condition to poll; a fixed 1 000 ms lets the
        // handler run first.
        settle(1_000)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun acceptingCertificateWarningSetsTheFlagAndLaterErrorsProceed() {
        val webView = loadedFrontpage()
        val client = shadowOf(webView).webViewClient
        val prefs = GlobalContext.get().get<SharedPrefService>()
        // SslErrorHandler's no-argument constructor is not accessible, so it is made accessible
        // and invoked through reflection.
        val handler = SslErrorHandler::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        // SslCertificate's four-string constructor (issued-to, issued-by, not-before, not-after)
        // is deprecated, hence the suppression on the next statement.
        @Suppress("DEPRECATION")
        val error = SslError(SslError.SSL_UNTRUSTED, SslCertificate("a", "b", "c", "d"), "https://www.renrolor.no/")

        client.onReceivedSslError(webView, handler, error)
        // A short settle lets the dialog show before ShadowDialog's latest dialog is read.
        settle(200)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Showing the warning alone must not set the flag; only the positive button does.
        assertFalse(prefs.userHasAcceptedInvalidSslCert())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(200)
        assertTrue(prefs.userHasAcceptedInvalidSslCert())

        // Once accepted, a later certificate error shows no warning.
        client.onReceivedSslError(webView, handler, error)
        settle(200)
        // assertSame shows no new dialog was created, since the latest dialog is still the one
        // from the first error.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }
}
