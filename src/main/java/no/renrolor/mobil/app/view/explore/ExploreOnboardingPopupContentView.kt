/*
 * Renders one page of an onboarding popup: a close icon at the top right, a middle column with a
 * caller-supplied icon, title and body, and a page indicator at the bottom. The caller owns the
 * PagerState and the dismiss callback, and this view only passes them down. The close icon and the
 * indicator both receive the same onHideShowcaseClick, so every dismiss path ends in one handler.
 * A tablet preview at the end shows the view inside NrkTheme with a three-page pager.
 */
package no.renrolor.mobil.app.view.explore

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.onboarding.OnboardingPageIndicator
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsTablet

/**
 * All resource ids are resolved during composition, so each must point to an existing drawable or
 * string. pagerState is never read or scrolled here; it only feeds OnboardingPageIndicator.
 */
@Composable
fun ExploreOnboardingPopupContentView(
    pagerState: PagerState,
    @DrawableRes iconRes: Int,
    iconSize: Dp,
    @StringRes titleRes: Int,
    @StringRes bodyRes: Int,
    onHideShowcaseClick: () -> Unit,
) {
    // Stacks the close row, the weighted content column, the indicator and a trailing spacer,
    // inside 8dp of top padding and 14dp of bottom padding.
    Column(
        modifier = Modifier
            .padding(
                top = 8.dp,
                bottom = 14.dp,
            ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Padding comes before clickable, so the 25dp ring around the icon is not tappable and
            // only the icon's own area triggers dismissal. Color.Unspecified draws the drawable in
            // its own colours instead of the content colour.
            Icon(
                painter = painterResource(id = R.drawable.nrk_close_filled),
                contentDescription = stringResource(
                    id = R.string.close,
                ),
                modifier = Modifier
                    .padding(
                        all = 25.dp,
                    )
                    .clickable(
                        onClick = onHideShowcaseClick,
                    ),
                tint = Color.Unspecified,
            )
        }
        // weight(1f) gives this column only the height left after the close row, spacers and
        // indicator are measured. Those parts stay fixed, and only this column scrolls when the
        // text is too long. When the content fits, Arrangement.Center centres it vertically.
        Column(
            modifier = Modifier
                .weight(
                    1f,
                )
                .padding(
                    horizontal = 35.dp,
                )
                .verticalScroll(
                    state = rememberScrollState(),
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services read only the title and body.
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSize),
                    tint = Color.Unspecified,
                )
            }
            // All four gaps use this single theme dimension, so changing it resizes every gap at
            // once.
            Spacer(
                modifier = Modifier
                    .size(
                        NrkTheme.dimensions.onboardingPopupSpacer,
                    ),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    modifier = Modifier,
                    text = stringResource(id = titleRes),
                    color = NrkTheme.colors.exploreSecondary,
                    textAlign = TextAlign.Center,
                    style = NrkTheme.typography.titleOnboardingPopup,
                )
            }
            Spacer(
                modifier = Modifier
                    .size(
                        NrkTheme.dimensions.onboardingPopupSpacer,
                    ),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The body uses the same colour and centring as the title and differs only in its
                // typography style.
                Text(
                    modifier = Modifier,
                    text = stringResource(id = bodyRes),
                    color = NrkTheme.colors.exploreSecondary,
                    textAlign = TextAlign.Center,
                    style = NrkTheme.typography.bodyOnboardingPopup,
                )
            }
        }
        Spacer(
            modifier = Modifier
                .size(
                    NrkTheme.dimensions.onboardingPopupSpacer,
                ),
        )
        // The indicator gets the same dismiss callback as the close icon, and its active dots use
        // the same colour as the title and body text.
        OnboardingPageIndicator(
            leftIconAlignment = Alignment.Center,
            rightIconAlignment = Alignment.Center,
            pagerState = pagerState,
            activeColor = NrkTheme.colors.exploreSecondary,
            inactiveColor = NrkTheme.colors.textType3,
            horizontalPadding = 15.dp,
            onHideShowcaseClick = onHideShowcaseClick,
        )
        // This trailing gap adds to the column's 14dp bottom padding.
        Spacer(
            modifier = Modifier
                .size(
                    NrkTheme.dimensions.onboardingPopupSpacer,
                ),
        )
    }
}

@ThemePreviewsTablet
@Composable
private fun OnboardingPopupExplorePreview() {
    NrkTheme {
        // The preview reuses the close drawable and the close string for the icon, title and body,
        // so it needs no extra resources.
        ExploreOnboardingPopupContentView(
            pagerState = rememberPagerState(pageCount = { 3 }),
            iconRes = R.drawable.nrk_close_filled,
            iconSize = 60.dp,
            titleRes = R.string.close,
            bodyRes = R.string.close,
            onHideShowcaseClick = {},
        )
    }
}
