/*
 * Reaches ArticleActivity the way a user does: the front page's WebViewClient is asked to take
 * over a link, and the intent it starts is read from Robolectric's activity shadow and used to
 * build the article activity. The tests then check the URL loaded into the article's web view, the
 * distinct-read count in StatisticsDatabaseRepository, the read-later toggle (found through
 * Compose content descriptions), and how the article's client routes further links. Waits before
 * each assertion go through settle with a time limit in milliseconds.
 */
package no.renrolor.mobil.app.web

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.repository.database.StatisticsDatabaseRepository
import no.renrolor.mobil.app.repository.readlater.ReadLaterRepository
import no.renrolor.mobil.app.service.user.CookieService
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.MainActivity
import no.renrolor.mobil.app.view.article.browser.ArticleActivity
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** An article opened from a front page link in ArticleActivity, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ArticleTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    // An article of the stand-in backend's data, under the main site's address.
    private val url = "https://www.renrolor.no/norge/ny-vulkan-1.16403295"


    /** Follows a link to [url] on the front page and starts the activity that asks for. */
    private fun openFromFrontpage(url: String = this.url): ArticleActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val cookies = GlobalContext.get().get<CookieService>()
        // Waits up to 10 000 ms for CookieService to report its cookies handled before the front
        // page's web view is used.
        settle(10_000) { cookies.cookiesHandledFlow.value }
        val frontpage = main.nrkWebView()!!
        // Drains the intents MainActivity started during setup, since nextStartedActivity removes
        // each one it returns. The intent read after the link is then the one the link produced.
        while (shadowOf(main).nextStartedActivity != null) Unit
        // true means the client took the URL over instead of letting the web view load it. Here it
        // starts ArticleActivity, which the next lines check.
        assertTrue(shadowOf(frontpage).webViewClient.shouldOverrideUrlLoading(frontpage, request(url)))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, intent.component?.className)
        val article = Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get()
        // The article's web view gets its URL asynchronously, so its lastLoadedUrl is polled until
        // it is no longer null.
        settle(10_000) { article.nrkWebView()?.let { shadowOf(it).lastLoadedUrl } != null }
        return article
    }

    @Test
    fun openingArticleLoadsItRecordsAReadAndTogglesReadLater() {
        val article = openFromFrontpage()
        val stats = GlobalContext.get().get<StatisticsDatabaseRepository>()
        val readLater = GlobalContext.get().get<ReadLaterRepository>()
        fun reads() = runBlocking { stats.getDistinctArticlesCount() }
        fun saved() = runBlocking { readLater.getReadLaterFlow().first() }

        // The loaded URL is the link plus query parameters. With the query stripped it must equal
        // the link exactly, and header=off and viewContext set to the app's package name must be
        // among the parameters.
        val loaded = Uri.parse(shadowOf(article.nrkWebView()).lastLoadedUrl)
        assertEquals(url, loaded.buildUpon().clearQuery().build().toString())
        assertEquals("off", loaded.getQueryParameter("header"))
        assertEquals("no.renrolor.mobil.app", loaded.getQueryParameter("viewContext"))
        // The read is recorded asynchronously, so the count is polled before the exact value is
        // asserted.
        settle(10_000) { reads() == 1 }
        assertEquals(1, reads())

        // clickContentDescription gives false until a node with the add_read_later description
        // exists, so the click is retried under settle until it lands.
        settle(5_000) { article.clickContentDescription(article.getString(R.string.add_read_later)) }
        settle(5_000) { saved().isNotEmpty() }
        // The saved entry's id is the number at the end of the URL, 1.16403295, not the whole
        // address.
        assertEquals(listOf("1.16403295"), saved().map { it.id })

        // Once saved, the button carries the remove_read_later description, so clicking it takes
        // the article off the list again.
        settle(5_000) { article.clickContentDescription(article.getString(R.string.remove_read_later)) }
        settle(5_000) { saved().isEmpty() }
        assertTrue(saved().isEmpty())
    }

    @Test
    fun articleTheBackendDoesNotKnowIsShownWithoutReadOrReadLater() {
        // No read is counted for the id 1.99 and no read-later button appears, yet the page is
        // still loaded.
        val article = openFromFrontpage("https://www.renrolor.no/norge/ukjent-1.99")
        val stats = GlobalContext.get().get<StatisticsDatabaseRepository>()
        // With nothing expected to happen there is no condition to poll, so a fixed 1 000 ms lets
        // background work run before the checks.
        settle(1_000)
        // The trailing ? shows that query parameters are appended even for an article the backend
        // does not know.
        assertTrue(shadowOf(article.nrkWebView()).lastLoadedUrl.startsWith("https://www.renrolor.no/norge/ukjent-1.99?"))
        assertEquals(0, runBlocking { stats.getDistinctArticlesCount() })
        // false here means no node with that description exists, so the add button never appeared.
        assertFalse(article.clickContentDescription(article.getString(R.string.add_read_later)))
    }

    @Test
    fun linksInAnArticleStayOpenHereOrGoToTheBrowser() {
        val article = openFromFrontpage()
        val webView = article.nrkWebView()!!
        val client = shadowOf(webView).webViewClient

        // The same article under another address (a redirect) stays as it is.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://www.renrolor.no/norge/vulkan-1.16403295")))

        // Another article of the main site loads here, with a referrer.
        val other = "https://www.renrolor.no/sport/seier-1.16397142"
        // true here means the client loaded the other article into this same web view itself. The
        // query-stripped lastLoadedUrl is the link, a Referer header was passed, and no activity
        // was started.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(other)))
        assertEquals(other, Uri.parse(shadowOf(webView).lastLoadedUrl).buildUpon().clearQuery().build().toString())
        assertTrue(shadowOf(webView).lastAdditionalHttpHeaders.containsKey("Referer"))
        assertNull(shadowOf(article).nextStartedActivity)

        // Other sites open in the browser.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://www.example.com/side")))
        // For a foreign host the client starts an ACTION_VIEW intent carrying the exact link,
        // leaving the choice of app to Android.
        val browser = shadowOf(article).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.example.com/side", browser.dataString)
    }
}
