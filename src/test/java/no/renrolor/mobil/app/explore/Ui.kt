@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.ui.InternalComposeUiApi::class)

package no.renrolor.mobil.app.explore

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.settle
import org.koin.core.context.GlobalContext

/** Every window's root view (activity, dialogs, popups), found through the framework's window list. */
internal fun rootViews(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val instance = global.getMethod("getInstance").invoke(null)
    @Suppress("UNCHECKED_CAST")
    val names = global.getMethod("getViewRootNames").invoke(instance) as Array<String>
    val getRootView = global.getMethod("getRootView", String::class.java)
    return names.mapNotNull { getRootView.invoke(instance, it) as View? }
}

/**
 * The unmerged semantics nodes of every shown ComposeView in every window. Each ComposeView is measured and laid
 * out first, as a frame would (under the paused looper no traversal runs, so lazy lists would compose no items).
 */
internal fun semanticsNodes(): List<SemanticsNode> {
    val out = mutableListOf<SemanticsNode>()
    fun compose(node: SemanticsNode) {
        out += node
        node.children.forEach(::compose)
    }
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is ViewRootForTest) {
            v.measureAndLayoutForTest()
            compose(v.semanticsOwner.unmergedRootSemanticsNode)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    rootViews().forEach(::walk)
    return out
}

internal fun SemanticsNode.labels(): List<String> =
    (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

/** Texts and content descriptions shown in all windows. */
internal fun shownLabels(): List<String> = semanticsNodes().flatMap { it.labels() }

/** Clicks the [index]-th node showing [label] (text or content description), through its nearest clickable ancestor. */
internal fun click(label: String, index: Int = 0) {
    val matches = semanticsNodes().filter { label in it.labels() }
    check(matches.size > index) { "no node #$index labelled \"$label\" in ${shownLabels()}" }
    var node: SemanticsNode? = matches[index]
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    checkNotNull(node) { "\"$label\" has no clickable ancestor" }
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types [text] into the first editable field shown. */
internal fun typeText(text: String) {
    val field = semanticsNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}

/** The user's topics as the app reads them (the Firestore stand-in answers on the main looper, so no runBlocking). */
internal fun subscribedTopics(): Map<String, String> {
    var topics: Map<String, String>? = null
    val job = MainScope().launch { topics = GlobalContext.get().get<PushSubscriptionsRepository>().userSubscribedTopicsFlow().first() }
    settle(3000) { topics != null }
    job.cancel()
    return checkNotNull(topics)
}
