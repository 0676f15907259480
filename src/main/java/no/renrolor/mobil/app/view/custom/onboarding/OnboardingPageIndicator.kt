/*
 * Draws the onboarding pager's footer: a back arrow, page dots and a forward arrow, all driven by
 * one PagerState. OnboardingPageIndicatorIntro reads the current page and page count on each
 * recomposition to decide which arrows to show. Arrow clicks launch coroutines that jump the pager
 * one page without animation. OnBoardingPageIndicatorIconButton keeps a fixed 48dp slot whether or
 * not its arrow is drawn, so the dots keep their place.
 */
package no.renrolor.mobil.app.view.custom.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun OnboardingPageIndicatorIntro(
    pagerState: PagerState,
    showAsFinalLocation: Boolean = false
) {
    // The scope is tied to this composition, so a pending page change is cancelled if the
    // indicator leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    // clearAndSetSemantics drops the semantics of every child, so the arrows' content descriptions
    // are not exposed and the whole indicator is hidden from accessibility services.
    Column(
        modifier = Modifier.clearAndSetSemantics{
            invisibleToUser()
        }
    ) {
        // With pageCount 4 (pages 0 to 3), forward shows on pages 0 to 2; with pageCount 0 the
        // test is 0 < -1, so forward never shows.
        val showForwardButton =
            pagerState.currentPage < pagerState.pageCount - 1
        val showBackButton =
            pagerState.currentPage > 0
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = NrkTheme.dimensions.introPageIndicatorPaddingHorizontal
                )
                .clearAndSetSemantics{
                    invisibleToUser()
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OnBoardingPageIndicatorIconButton(
                iconRes = R.drawable.nrk_intro_arrow_left,
                contentDescriptionRes = R.string.accessibility_arrow_back_button,
                enabled = showBackButton,
                onClick = {
                    coroutineScope.launch {
                        // currentPage is read when the coroutine runs, not when the lambda was
                        // built, and the back button only shows when currentPage > 0, so the
                        // target is never negative.
                        pagerState.scrollToPage(
                            page = pagerState.currentPage - 1
                        )
                    }
                }
            )
            // The offset fraction is passed through so the dots can follow a swipe in progress,
            // not only whole-page changes.
            PageIndicatorDots(
                selectedPage = pagerState.currentPage,
                pageOffsetFraction = pagerState.currentPageOffsetFraction,
                pageCount = pagerState.pageCount,
                selectedColor = NrkTheme.colors.introIndicatorSelected,
                unSelectedColor = NrkTheme.colors.introIndicatorUnselected,
                indicatorSize = 6.dp,
                selectedDotWidth = 10.dp,
                indicatorSpacing = 6.dp
            )
            // When shown as the final location, page 2 is the last reachable page
            val isLastPage =
                showAsFinalLocation && pagerState.currentPage == 2
            // Example: pageCount 5 with showAsFinalLocation true hides forward on page 2 even
            // though pages 3 and 4 exist.
            val showForwardButtonNow =
                showForwardButton && !isLastPage
            OnBoardingPageIndicatorIconButton(
                iconRes = R.drawable.nrk_intro_arrow_right,
                contentDescriptionRes = R.string.accessibility_arrow_forward_button,
                enabled = showForwardButtonNow,
                onClick = {
                    coroutineScope.launch {
                        pagerState.scrollToPage(
                            page = pagerState.currentPage + 1
                        )
                    }
                }
            )
        }
    }
}

@Composable
fun OnBoardingPageIndicatorIconButton(
    @DrawableRes iconRes: Int,
    @StringRes contentDescriptionRes: Int,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The Box keeps its 48dp size even when the button is absent, so with SpaceBetween the dots do
    // not shift as arrows appear or vanish.
    Box(
        modifier = Modifier.size(48.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A disabled button is not drawn at all rather than shown greyed out.
        if (enabled) {
            IconButton(onClick = onClick, content = {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = stringResource(contentDescriptionRes),
                    tint = Color.Unspecified
                )
            })
        }
    }
}
