/*
 * Drives MainActivity under Robolectric on a fixed phone-sized screen and checks what a user sees
 * and where navigation lands: the intro pages, the notification snackbar, deep links, recreation
 * and the Koin view model graph. Screens are read through the Compose semantics tree. nodes walks
 * every visible view and collects the unmerged semantics of each Compose root, and above climbs
 * from a node showing a given text to the nearest ancestor carrying an action or state; click and
 * selected build on it. route reads the NavController's current destination inside
 * navHostFragment, and start builds the activity and gives it 1.5 s to settle before any check.
 */
package no.renrolor.mobil.app.start

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.modules.viewModelModule
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.MainActivity
import no.renrolor.mobil.app.view.article.browser.ArticleActivity
import no.renrolor.mobil.app.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics and the fixed w411dp-h891dp-xxhdpi qualifiers make Compose lay out on the same
 * screen size every run, so the set of texts that count as visible stays stable.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Test fun firstStartShowsIntroPageByPageAndClosingItShowsTheTabs() {
        // No intro setting is changed beforehand, so the first intro page shows and the frontpage
        // tab label does not.
        val activity = start(Intent(app, MainActivity::class.java)).get()
        assertShown(activity, R.string.intro_screen_breaking_news_title)
        assertFalse(app.getString(R.string.frontpage) in visibleTexts(activity))
        // Each page's button leads to the next: breaking news, then morning news, then the login
        // page.
        click(activity, R.string.intro_screen_breaking_news_button)
        assertShown(activity, R.string.intro_screen_morning_news_title)
        click(activity, R.string.intro_screen_morning_news_button)
        assertShown(activity, R.string.intro_screen_login_title_line2)
        click(activity, R.string.intro_screen_login_button)

        // After the login page's button the intro is gone, the three tab labels show and the
        // frontpage route is active.
        assertFalse(app.getString(R.string.intro_screen_login_title_line2) in visibleTexts(activity))
        assertShown(activity, R.string.frontpage, R.string.explore, R.string.log_in)
        assertEquals("frontpage", route(activity))
        // Explore maps to the categories route and log in to the user route. selected reads the
        // tab's Selected semantics, not the route.
        click(activity, R.string.explore)
        assertEquals("categories", route(activity))
        assertTrue(selected(activity, R.string.explore))
        click(activity, R.string.log_in)
        assertEquals("user", route(activity))
        click(activity, R.string.frontpage)
        assertEquals("frontpage", route(activity))

        // A later start skips the intro.
        val later = start(Intent(app, MainActivity::class.java)).get()
        assertShown(later, R.string.frontpage)
        assertFalse(app.getString(R.string.intro_screen_breaking_news_title) in visibleTexts(later))
    }

    @Test fun deniedNotificationPermissionInTheIntroShowsTheSnackbarOnTheNextPage() {
        val controller = start(Intent(app, MainActivity::class.java))
        val activity = controller.get()
        // This button asks for the notification permission. Robolectric only records the request,
        // so the test answers it itself with a denial built from the recorded request code and
        // permissions.
        click(activity, R.string.intro_screen_breaking_news_button)
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle(1000)
        // The denial's snackbar text shows together with the next intro page.
        assertShown(activity, R.string.intro_screen_morning_news_title, R.string.error_popup_notifications_will_not_work)
        // Ended here: the snackbar's timer would otherwise resume on Compose's main dispatcher during a later test.
        controller.pause().stop().destroy()
        // Gives any work left after destroy a moment to run before the next test starts.
        settle(300)
    }

    @Test fun deepLinkSelectsItsTab() {
        // The intro is turned off first so the deep link goes straight to the tabs.
        GlobalContext.get().get<SharedPrefService>().setShouldShowIntroToFalse()
        // A link under /sport/ lands on the categories route with the explore tab selected.
        val controller = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.renrolor.no/sport/abonner"))
            .setClass(app, MainActivity::class.java))
        assertEquals("categories", route(controller.get()))
        assertTrue(selected(controller.get(), R.string.explore))

        // A later link to the bare site, sent to the running activity, switches back to the
        // frontpage tab.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.renrolor.no")))
        settle(500)
        assertEquals("frontpage", route(controller.get()))
        assertTrue(selected(controller.get(), R.string.frontpage))
    }

    @Test fun articleDeepLinkOpensOnceAlsoWhenTheScreenIsRecreated() {
        GlobalContext.get().get<SharedPrefService>().setShouldShowIntroToFalse()
        val controller = start(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.renrolor.no/nyheter/storm-1.2345"))
            .setClass(app, MainActivity::class.java))
        // nextStartedActivity removes the recorded start from Robolectric's queue. An empty queue
        // after recreate therefore means the recreated screen did not open the article a second
        // time.
        assertEquals(ArticleActivity::class.java.name, shadowOf(app as Application).nextStartedActivity?.component?.className)
        controller.recreate()
        settle(500)
        assertNull(shadowOf(app as Application).nextStartedActivity)
    }

    @OptIn(KoinInternalApi::class)
    @Test fun everyViewModelInTheModuleResolvesFromTheAppsGraph() {
        val koin = GlobalContext.get()
        // Each view model in viewModelModule is resolved by its primary type, and one missing
        // dependency throws and fails the test. mappings is internal to Koin, which is why the
        // opt-in above is needed.
        viewModelModule.mappings.values.forEach { koin.get<Any>(it.beanDefinition.primaryType) }
    }

    /**
     * setup runs create, start and resume and makes the activity visible. The settle after it lets
     * Compose and navigation finish before callers look.
     */
    private fun start(intent: Intent): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { settle(1500) }

    /**
     * Null when the controller has no current destination. The cast throws if navHostFragment
     * holds another fragment type.
     */
    private fun route(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .navController.currentDestination?.route

    private fun assertShown(activity: Activity, vararg ids: Int) {
        val texts = visibleTexts(activity)
        // The failure message lists every visible text, so a miss shows what was on screen.
        ids.forEach { assertTrue("${app.getString(it)} in $texts", app.getString(it) in texts) }
    }

    /** Semantics nodes (unmerged) of every visible ComposeView. */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        // Adds a node and then, depth first, all of its children.
        fun compose(node: SemanticsNode) { out += node; node.children.forEach(::compose) }
        fun walk(v: View) {
            // A view that is not VISIBLE hides its whole subtree, so the walk stops there.
            if (v.visibility != View.VISIBLE) return
            // ViewRootForTest is how a Compose view exposes its semantics owner. The unmerged root
            // keeps texts and click actions on separate nodes, which above relies on when it
            // climbs to a parent.
            if (v is ViewRootForTest) compose(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** The nearest node at or above a node showing [textId] that has [has] (a click action, a selected state). */
    private fun above(activity: Activity, textId: Int, has: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes(activity).filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == app.getString(textId) } == true }
            .firstNotNullOf { n -> generateSequence(n) { it.parent }.firstOrNull(has) }

    private fun click(activity: Activity, textId: Int) {
        // The click calls the node's OnClick lambda directly rather than sending a touch event.
        // above throws NoSuchElementException when no node with that text has a clickable
        // ancestor. The half-second settle lets the result draw.
        above(activity, textId) { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        settle(500)
    }

    /**
     * Reads the Selected value of the nearest node at or above the text that carries one, such as
     * a bottom tab.
     */
    private fun selected(activity: Activity, textId: Int) =
        above(activity, textId) { SemanticsProperties.Selected in it.config }.config[SemanticsProperties.Selected]
}
