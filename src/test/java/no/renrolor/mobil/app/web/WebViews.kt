package no.renrolor.mobil.app.web

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import no.renrolor.mobil.app.view.article.browser.NrkWebView

/** The first NrkWebView in the activity's window, whether shown or not. */
fun Activity.nrkWebView(): NrkWebView? {
    fun find(v: View): NrkWebView? = when (v) {
        is NrkWebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    return find(window.decorView)
}

/** Clicks the Compose node (merged tree) whose content description is [description]; false when none is shown. */
fun Activity.clickContentDescription(description: String): Boolean {
    fun find(node: SemanticsNode): SemanticsNode? =
        node.takeIf { node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
            ?: node.children.firstNotNullOfOrNull(::find)
    fun roots(v: View): List<ViewRootForTest> =
        (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
    val node = roots(window.decorView).firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) } ?: return false
    return node.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: false
}

/** A main-frame GET of [url], as the web view hands it to shouldOverrideUrlLoading. */
fun request(url: String) = object : android.webkit.WebResourceRequest {
    override fun getUrl(): android.net.Uri = android.net.Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
