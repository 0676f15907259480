/*
 * Renders the intro flow as a full-screen horizontal pager that hands each page index, plus the
 * shared pager state, screen height, login flag and callbacks, unchanged to IntroScreenPages.
 */
package no.renrolor.mobil.app.view.intro

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The opt-in is required because the pager API is marked experimental in Compose foundation.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun IntroScreenPagerContent(
    pagerState: PagerState,
    screenHeight: Float,
    context: Context,
    subscribeToBreakingNews: (() -> Unit) -> Unit,
    subscribeToMorningNews: (() -> Unit) -> Unit,
    isLoggedIn: Boolean,
    dismissIntroClick: () -> Unit,
    onLoginClick: () -> Unit
) {
    // Swiping stays enabled, so pages change by gesture as well as by scrollToPage calls on the
    // same state.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize(),
        userScrollEnabled = true,
    ) { page ->
        // Content of a single intro page
        IntroScreenPages(
            page,
            screenHeight,
            pagerState,
            context,
            subscribeToBreakingNews,
            subscribeToMorningNews,
            isLoggedIn,
            dismissIntroClick,
            onLoginClick
        )
    }
}
