package no.renrolor.mobil.app.view.intro

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

// Scrolls the intro pager to the page after the current one.
private class IntroScreenFeatureScrollNext(
    private val pagerState: PagerState
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Jumps straight to the next page without animation. This must run inside a coroutine.
        this.pagerState.scrollToPage(this.pagerState.currentPage + 1)
    }
}
