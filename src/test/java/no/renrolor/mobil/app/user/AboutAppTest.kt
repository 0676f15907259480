package no.renrolor.mobil.app.user

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.MainActivity
import no.renrolor.mobil.app.visibleTexts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AboutAppTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    /** The first Compose node whose text starts with [prefix]. */
    private fun node(root: View, prefix: String): SemanticsNode? {
        fun find(n: SemanticsNode): SemanticsNode? =
            n.takeIf { n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.startsWith(prefix) } == true }
                ?: n.children.firstNotNullOfOrNull(::find)
        if (root is ViewRootForTest) find(root.semanticsOwner.unmergedRootSemanticsNode)?.let { return it }
        if (root is ViewGroup) for (i in 0 until root.childCount) node(root.getChildAt(i), prefix)?.let { return it }
        return null
    }

    @Test fun fiveTapsOnTheVersionMakeASuperUser() {
        val prefs = GlobalContext.get().get<SharedPrefService>()
        prefs.setShouldShowIntroToFalse()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navHost.navController.navigate(R.id.aboutAppFragment)
        settle(1500)
        val version = activity.getString(R.string.app_version, "").trim()
        val testLink = activity.getString(R.string.test_link)

        repeat(4) { node(activity.window.decorView, version)!!.config[SemanticsActions.OnClick].action!!.invoke(); settle(100) }
        assertFalse(prefs.isSuperUser())
        assertFalse(testLink in visibleTexts(activity))

        node(activity.window.decorView, version)!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle(500)
        assertTrue(prefs.isSuperUser())
        assertTrue(testLink in visibleTexts(activity))
    }
}
