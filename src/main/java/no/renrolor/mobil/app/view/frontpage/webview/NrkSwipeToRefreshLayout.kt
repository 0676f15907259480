package no.renrolor.mobil.app.view.frontpage.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull to refresh around the front page web view. A pull only refreshes when the web page is
 * scrolled to its top.
 */
class NrkSwipeToRefreshLayout : SwipeRefreshLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun canChildScrollUp(): Boolean {
        val webView = findWebView()
        return if (webView != null) webView.scrollY > 0 else super.canChildScrollUp()
    }

    private fun findWebView(): WebView? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is WebView) return child
        }
        return null
    }
}
