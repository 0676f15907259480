/*
 * Draws the navigation strip under a paged onboarding flow: a back arrow, a centre element and a
 * forward arrow in one row. The centre shows position dots built from the pager state, and on the
 * final page it becomes a rounded button that scrolls and then calls the hide callback. Arrow taps
 * launch coroutines on a composition-bound scope that move the shared pager state one page. The
 * column and row both clear their semantics and mark themselves invisible, so accessibility
 * services skip these controls and their content descriptions.
 */
package no.renrolor.mobil.app.view.custom.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OnboardingPageIndicator(
    leftIconAlignment: Alignment,
    rightIconAlignment: Alignment,
    pagerState: PagerState,
    activeColor: Color,
    inactiveColor: Color,
    horizontalPadding: Dp,
    onHideShowcaseClick: () -> Unit,
    hideNextOnSecondPage: Boolean = false,
) {
    // Needed because scrollToPage suspends. Work started here is cancelled when this composable
    // leaves the composition.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.clearAndSetSemantics {
            invisibleToUser()
        },
    ) {
        // With pageCount 4, page 3 gives 3 < 3, which is false. With pageCount 0 it is also false,
        // since 0 < -1 fails.
        val hasNext = pagerState.currentPage < pagerState.pageCount - 1
        val hasPrevious = pagerState.currentPage > 0

        Row(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding)
                .clearAndSetSemantics {
                    invisibleToUser()
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back arrow's box still takes up its slot when the arrow is hidden, so the row
            // layout stays the same on the first page.
            OnBoardingPageIndicatorIconButton(
                iconAlignment = leftIconAlignment,
                iconRes = R.drawable.nrk_arrow_left_showcase,
                contentDescriptionRes = R.string.accessibility_arrow_back_button,
                visible = hasPrevious,
            ) {
                scope.launch {
                    // The click is ignored while the arrow is hidden, so this never aims below
                    // page 0.
                    pagerState.scrollToPage(pagerState.currentPage - 1)
                }
            }

            // The last-page test matches hasNext being false, so on this page the right arrow is
            // hidden and only this button moves forward.
            if (pagerState.currentPage == pagerState.pageCount - 1) {
                OnBoardingPageIndicatorButton(
                    onClick = {
                        scope.launch {
                            pagerState.scrollToPage(pagerState.currentPage + 1)
                            // This runs in the same coroutine, so the callback only fires after
                            // scrollToPage has returned.
                            onHideShowcaseClick()
                        }
                    },
                )
            } else {
                // The dots get the page index, the drag offset fraction and the page count. The
                // selected dot is 10dp wide and the others are 6dp with 6dp gaps.
                PageIndicatorDots(
                    pagerState.currentPage,
                    pagerState.currentPageOffsetFraction,
                    pagerState.pageCount,
                    selectedColor = activeColor,
                    unSelectedColor = inactiveColor,
                    indicatorSpacing = 6.dp,
                    indicatorSize = 6.dp,
                    selectedDotWidth = 10.dp,
                )
            }

            OnBoardingPageIndicatorIconButton(
                iconAlignment = rightIconAlignment,
                iconRes = R.drawable.nrk_arrow_right_showcase,
                contentDescriptionRes = R.string.accessibility_arrow_forward_button,
                // The forward arrow can be hidden on the page with index 2
                visible = hasNext && !(hideNextOnSecondPage && pagerState.currentPage == 2),
            ) {
                scope.launch {
                    pagerState.scrollToPage(pagerState.currentPage + 1)
                }
            }
        }
    }
}

@Composable
fun OnBoardingPageIndicatorIconButton(
    iconAlignment: Alignment,
    iconRes: Int,
    contentDescriptionRes: Int,
    visible: Boolean,
    onClick: () -> Unit,
) {
    // The fixed 100x48dp box is drawn whether or not the icon is visible, so both side slots
    // always keep the same width and the centre element stays put.
    Box(
        modifier =
        Modifier.size(
            width = 100.dp,
            height = 48.dp,
        ),
        contentAlignment = iconAlignment,
    ) {
        if (visible) {
            IconButton(
                onClick = onClick,
            ) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = stringResource(contentDescriptionRes),
                    tint = Color.Unspecified,
                )
            }
        }
    }
}

@Composable
fun OnBoardingPageIndicatorButton(
    onClick: () -> Unit,
) {
    Card(
        modifier =
        Modifier
            .wrapContentWidth()
            .clickable {
                onClick()
            },
        shape = RoundedCornerShape(50.dp),
        backgroundColor = NrkTheme.colors.buttonType1,
        content = {
            Box(
                contentAlignment = Alignment.Center,
                modifier =
                Modifier.defaultMinSize(
                    minWidth = 80.dp,
                ),
            ) {
                Text(
                    text = stringResource(R.string.start_video),
                    style = NrkTheme.typography.teaserType9Metadata,
                    color = NrkTheme.colors.buttonOnType1,
                    modifier =
                    Modifier.padding(
                        8.dp,
                    ),
                )
            }
        },
    )
}
