package no.renrolor.mobil.app.user

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.view.MainActivity
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric

/** MainActivity past the intro, showing the nav destination [destination]. */
fun openScreen(destination: Int): MainActivity {
    GlobalContext.get().get<SharedPrefService>().setShouldShowIntroToFalse()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
        .navController.navigate(destination)
    return activity
}

/** Draws the window once, as the screen would on its next frame (under the paused looper a screen
 *  shown by navigation only lays out its new state when drawn). */
fun MainActivity.drawn(): MainActivity = apply {
    window.decorView.draw(Canvas(Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)))
}

/** The Compose nodes (unmerged) of the activity's windows that [match] accepts, in tree order. */
fun MainActivity.nodes(match: (SemanticsNode) -> Boolean): List<SemanticsNode> {
    val out = mutableListOf<SemanticsNode>()
    fun walk(n: SemanticsNode) { if (match(n)) out += n; n.children.forEach(::walk) }
    fun walk(v: View) {
        if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(window.decorView)
    return out
}

fun MainActivity.nodeWithText(prefix: String): SemanticsNode? =
    nodes { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.startsWith(prefix) } == true }.firstOrNull()

/** Clicks this node, or the nearest ancestor that takes clicks (an icon inside its button). */
fun SemanticsNode.click() {
    generateSequence(this) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        .config[SemanticsActions.OnClick].action!!.invoke()
}
