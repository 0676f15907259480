/*
 * Renders an onboarding pager inside a Scaffold whose snackbar host, coroutine scope, screen
 * height and device flags are set up once and handed down to every page. Each page stacks a
 * decorated image from OnboardingImage above either SectionFeature or SectionLogin. The feature
 * buttons read the pager's current page to decide which subscribe callback to run, and hand it a
 * callback that shows a snackbar through the screen-level scope. Every button click then jumps the
 * shared PagerState one page forward, and a logged-in user may leave early through
 * dismissIntroClick.
 */
package no.renrolor.mobil.app.view.intro

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkCoreBlue600
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviews
import no.renrolor.mobil.app.view.util.SnackbarUtil
import no.renrolor.mobil.app.view.util.conditional

/**
 * Three-page onboarding. Page 0 is breaking news, page 1 is morning news, and any later index
 * shows the login page. The page count comes from pagerState, which the caller owns.
 */
@Composable
fun IntroScreen(
    onLoginClick: () -> Unit,
    isLoggedIn: Boolean,
    subscribeToBreakingNews: ((() -> Unit) -> Unit),
    subscribeToMorningNews: ((() -> Unit) -> Unit),
    dismissIntroClick: () -> Unit,
    pagerState: PagerState,
) {
    // Captured here because SectionFeature needs a Context to build the notifications-disabled
    // snackbar, and it keys its remembered callback on this value.
    val context = LocalContext.current
    // Screen height in dp, taken from the configuration rather than the layout, so the image
    // height follows the whole screen. With an introImageHeightFactor of 0.5 on an 800 dp screen,
    // the image would be 400 dp tall.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    // Remembered so the same host survives recomposition. The Scaffold's SnackbarHost and both
    // feature pages share it, so a snackbar raised from either page shows in one place.
    val hostState = remember { SnackbarHostState() }
    // Outlives the pages, so a snackbar launched from a page still shows after it scrolled away.
    val coroutineScope = rememberCoroutineScope()

    // The Surface applies the Scaffold's innerPadding, which keeps the pager content clear of the
    // area the Scaffold reserves.
    Scaffold(
        snackbarHost = {
            SnackbarHost(hostState = hostState)
        },
        content = { innerPadding ->
            Surface(
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                color = NrkTheme.colors.bodyBackground
            ) {
                // Read once outside the pager so every page lays out with the same tablet and
                // orientation flags.
                val isTablet = NrkTheme.dimensions.tablet
                val isLandscape =
                    LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

                // The page lambda receives the index being drawn. SpaceBetween in the Column
                // pushes the image to the top and the text section to the bottom.
                HorizontalPager(state = pagerState) { page ->
                    Column(
                        Modifier.fillMaxSize(),
                        Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // These indices must stay in step with the currentPage checks in
                        // SectionFeature's button and the page == 1 and page == 2 checks in
                        // OnboardingImage. Reordering pages here without updating those changes
                        // which subscription a button fires and which image tweaks apply.
                        when (page) {
                            0 -> {
                                OnboardingImage(
                                    imageRes = R.drawable.intro_breaking_news,
                                    screenHeight = screenHeight,
                                    page = page,
                                    isTablet = isTablet,
                                    isLandscape = isLandscape,
                                )
                                // Both subscribe callbacks are passed to every feature page. The
                                // button chooses between them by pagerState.currentPage at click
                                // time, not by this page index.
                                SectionFeature(
                                    context = context,
                                    snackbarHostState = hostState,
                                    coroutineScope = coroutineScope,
                                    state = pagerState,
                                    subscribeToBreakingNews = subscribeToBreakingNews,
                                    subscribeToMorningNews = subscribeToMorningNews,
                                    titleRes = R.string.intro_screen_breaking_news_title,
                                    buttonResId = R.string.intro_screen_breaking_news_button,
                                    bodyRes = R.string.intro_screen_breaking_news_body,
                                    isTablet = isTablet,
                                    isLandscape = isLandscape,
                                    dismissAfterMorning = isLoggedIn,
                                    onDismiss = dismissIntroClick,
                                )
                            }

                            1 -> {
                                OnboardingImage(
                                    imageRes = R.drawable.intro_morning_news,
                                    screenHeight = screenHeight,
                                    page = page,
                                    isTablet = isTablet,
                                    isLandscape = isLandscape,
                                )
                                // Passing isLoggedIn as dismissAfterMorning lets a logged-in user
                                // leave the intro from this page instead of moving on to the login
                                // page.
                                SectionFeature(
                                    context = context,
                                    snackbarHostState = hostState,
                                    coroutineScope = coroutineScope,
                                    state = pagerState,
                                    subscribeToBreakingNews = subscribeToBreakingNews,
                                    subscribeToMorningNews = subscribeToMorningNews,
                                    titleRes = R.string.intro_screen_morning_news_title,
                                    buttonResId = R.string.intro_screen_morning_news_button,
                                    bodyRes = R.string.intro_screen_morning_news_body,
                                    isTablet = isTablet,
                                    isLandscape = isLandscape,
                                    dismissAfterMorning = isLoggedIn,
                                    onDismiss = dismissIntroClick,
                                )
                            }

                            else -> {
                                OnboardingImage(
                                    imageRes = R.drawable.intro_login,
                                    screenHeight = screenHeight,
                                    page = page,
                                    isTablet = isTablet,
                                    isLandscape = isLandscape,
                                )
                                // The login section receives no snackbar state or dismiss
                                // callback. It scrolls the pager through a coroutine scope of its
                                // own.
                                SectionLogin(
                                    state = pagerState,
                                    onLoginClick = onLoginClick,
                                    titleRes = R.string.intro_screen_login_title_line1,
                                    buttonResId = R.string.intro_screen_login_button,
                                    bodyRes = R.string.intro_screen_login_body,
                                    isTablet = isTablet,
                                    isLandscape = isLandscape,
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}

@Composable
private fun OnboardingImage(
    imageRes: Int,
    screenHeight: Dp,
    page: Int,
    isTablet: Boolean,
    isLandscape: Boolean,
) {
    // The circle shrinks by 80 dp only on the login page in landscape. For example, a theme radius
    // of 200 dp becomes 120 dp there.
    val radius =
        if (page == 2 && isLandscape) {
            NrkTheme.dimensions.introCircleRadius - 80.dp
        } else {
            NrkTheme.dimensions.introCircleRadius
        }

    // A unitless multiplier of the radius that sets how far right the circle, the line and the
    // image start sit. The tablet check comes first, so a tablet in landscape on page 1 gets +1.1.
    // Page 2 gets +1.15 in landscape on any device.
    val translation =
        when {
            page == 1 && isTablet -> {
                if (isLandscape) {
                    NrkTheme.dimensions.introCircleTranslation + 1.1f
                } else {
                    NrkTheme.dimensions.introCircleTranslation + 0.5f
                }
            }

            page == 2 && isLandscape -> {
                NrkTheme.dimensions.introCircleTranslation + 1.15f
            }

            else -> {
                NrkTheme.dimensions.introCircleTranslation
            }
        }

    // The theme supplies the line thickness as a fraction of the component width.
    val lineWidthFactor = NrkTheme.dimensions.introLineWidthFactor
    // An extra horizontal shift of the line from the circle's right edge.
    val lineTranslation = NrkTheme.dimensions.introLineTranslation

    // clipToBounds keeps the parts of the circle that are drawn at negative offsets from painting
    // outside this box.
    val imageModifier =
        Modifier
            .fillMaxWidth()
            .clipToBounds()
            .height(NrkTheme.dimensions.introImageHeightFactor * screenHeight)
            .drawWithContent {
                drawContent()
            }.drawBehind {
                // Blue circle behind the image, followed by a vertical line through its edge
                val circleX = -(size.width / 2 + radius.toPx()) + radius.toPx() * translation
                // drawCircle without a center uses the middle of the box, so this translate moves
                // the centre to x = radius * (translation - 1) and y = radius. That puts the
                // circle's top on the box's top edge. With a 100 px radius and a translation of
                // 1.5, the centre lands at (50, 100) and the right edge at x = 150.
                val circleY = -(size.height / 2) + radius.toPx()

                translate(
                    left = circleX,
                    top = circleY,
                ) {
                    // The radius is converted with toPx inside the draw scope, so the density used
                    // matches the one used for the offsets above.
                    drawCircle(
                        color = NrkCoreBlue600,
                        radius = radius.toPx(),
                    )
                }

                // radius * translation is the circle's right edge, as worked above, so the line
                // sits at that edge plus lineTranslation. In that example it is 150 px plus the
                // shift.
                val lineX = radius.toPx() * translation + lineTranslation.toPx()

                // The stroke is a fraction of the box width, so the line gets thicker on wider
                // screens.
                drawLine(
                    color = NrkCoreBlue600,
                    start = Offset(lineX, 0f),
                    end = Offset(lineX, size.height),
                    strokeWidth = size.width * lineWidthFactor,
                )
            }

    Box(modifier = imageModifier) {
        // The image starts where the circle ends, radius * translation, and gets 15 dp more room
        // in portrait. A 100 dp radius with a translation of 1.5 gives 165 dp in portrait and 150
        // dp in landscape.
        val offsetStart =
            if (!isLandscape) {
                (radius * translation) + 15.dp
            } else {
                radius * translation
            }

        // Crop fills the padded area, and the result is then clipped to an arrow shape. In
        // landscape the page index is also passed to the shape.
        Image(
            painter = painterResource(id = imageRes),
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(start = offsetStart)
                    .clip(
                        if (isLandscape) NrkArrowShapeLandscape(page) else NrkArrowShape(),
                    ),
            contentDescription = null,
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun SectionFeature(
    context: Context,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    state: PagerState,
    subscribeToBreakingNews: (() -> Unit) -> Unit,
    subscribeToMorningNews: (() -> Unit) -> Unit,
    titleRes: Int,
    buttonResId: Int,
    bodyRes: Int,
    isTablet: Boolean,
    isLandscape: Boolean,
    dismissAfterMorning: Boolean,
    onDismiss: () -> Unit,
) {
    // Remembered per scope and context so the same lambda instance is passed on each
    // recomposition. The launched work runs in the screen's scope, not this page's.
    val onSubmitNotificationsPermission: () -> Unit =
        remember(coroutineScope, context) {
            {
                // Showing the snackbar suspends, so it runs in a coroutine. The screen-level scope
                // keeps it alive after the page scrolls out of view.
                coroutineScope.launch {
                    notificationsPermissionNotGranted(
                        snackbarHostState,
                        context,
                    )
                }
            }
        }
    // Tablets use this value as the button's minimum width. Phones stretch the button to full
    // width instead.
    val introButtonWidth = NrkTheme.dimensions.introButtonWidth
    val modifier =
        Modifier
            .fillMaxWidth()
            .padding(bottom = NrkTheme.dimensions.introFeaturePaddingBottom)

    Column(
        modifier,
        Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Tablets get the larger title style with ExtraBold weight, and phones get title1 with
        // Black weight.
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.padding(bottom = NrkTheme.dimensions.nrkExtraSmall),
            color = NrkTheme.colors.introText,
            textAlign = TextAlign.Center,
            style = if (isTablet) NrkTheme.typography.largeTitle else NrkTheme.typography.title1,
            letterSpacing = 0.sp,
            fontWeight = if (isTablet) FontWeight.ExtraBold else FontWeight.Black,
        )
        // The tablet body style is used only in portrait. Tablet landscape falls back to the phone
        // style.
        Text(
            text = stringResource(bodyRes),
            color = NrkTheme.colors.introText,
            textAlign = TextAlign.Center,
            style = if (isTablet && !isLandscape) NrkTheme.typography.bodyIntroTablet else NrkTheme.typography.bodyIntro,
        )

        // currentPage is read when the button is clicked. Page 0 subscribes to breaking news, and
        // page 1 subscribes to morning news and, when dismissAfterMorning is set, calls onDismiss.
        // The scroll to the next page is launched after that in every case, so it still runs after
        // a dismiss.
        Button(
            onClick = {
                if (state.currentPage == 0) {
                    subscribeToBreakingNews(
                        onSubmitNotificationsPermission,
                    )
                }
                if (state.currentPage == 1) {
                    subscribeToMorningNews(
                        onSubmitNotificationsPermission,
                    )
                    if (dismissAfterMorning) {
                        onDismiss()
                    }
                }
                coroutineScope.launch { scrollToNextPage(state) }
            },
            modifier =
                Modifier
                    .conditional(NrkTheme.dimensions.tablet) {
                        // On tablets the button may grow from introButtonWidth up to 350 dp.
                        // Otherwise it fills the row.
                        widthIn(introButtonWidth, 350.dp)
                    }.conditional(!NrkTheme.dimensions.tablet) {
                        fillMaxWidth()
                    }.padding(
                        top = NrkTheme.dimensions.introButtonPaddingVertical,
                    ),
            colors =
                ButtonDefaults.buttonColors(
                    backgroundColor = NrkTheme.colors.buttonType1,
                ),
        ) {
            Text(
                text = stringResource(buttonResId),
                modifier = Modifier.padding(
                    vertical = NrkTheme.dimensions.nrkExtraExtraSmall
                ),
                color = NrkTheme.colors.introButtonText,
                fontWeight = FontWeight.Bold,
                style = NrkTheme.typography.buttonTextIntro,
            )
        }
    }
}

@Composable
private fun SectionLogin(
    state: PagerState,
    onLoginClick: () -> Unit,
    titleRes: Int,
    buttonResId: Int,
    bodyRes: Int,
    isTablet: Boolean,
    isLandscape: Boolean,
) {
    // Unlike the feature pages, this scope belongs to the login section's composition, so its
    // scroll is cancelled if the section leaves composition.
    val coroutineScope = rememberCoroutineScope()

    val introButtonWidth = NrkTheme.dimensions.introButtonWidth
    val modifier =
        Modifier
            .fillMaxWidth()
            .padding(bottom = NrkTheme.dimensions.introLoginPaddingBottom)

    // The text is centred on tablets and start-aligned on phones, while each Text keeps
    // TextAlign.Start.
    Column(
        modifier,
        Arrangement.Top,
        horizontalAlignment = if (isTablet) Alignment.CenterHorizontally else Alignment.Start,
    ) {
        Text(
            text = stringResource(titleRes),
            color = NrkTheme.colors.introText,
            textAlign = TextAlign.Start,
            style = NrkTheme.typography.titleIntro,
            fontSize = NrkTheme.dimensions.introLoginFontSize,
        )
        // The title is split over two Text lines, with the second in normal weight. Its bottom gap
        // uses the theme's small spacing on tablets in portrait and a fixed 12 dp otherwise.
        Text(
            text = stringResource(R.string.intro_screen_login_title_line2),
            modifier = Modifier.padding(bottom = if (isTablet && !isLandscape) NrkTheme.dimensions.nrkSmall else 12.dp),
            color = NrkTheme.colors.introText,
            textAlign = TextAlign.Start,
            style = NrkTheme.typography.titleIntro,
            fontWeight = FontWeight.Normal,
            fontSize = NrkTheme.dimensions.introLoginFontSize,
        )
        Text(
            text = stringResource(bodyRes),
            color = NrkTheme.colors.introText,
            textAlign = TextAlign.Start,
            style = if (isTablet && !isLandscape) NrkTheme.typography.bodyIntroTablet else NrkTheme.typography.bodyIntro,
        )

        // onLoginClick runs before the scroll is launched, so the login callback fires even if the
        // scroll does not complete.
        Button(
            onClick = {
                onLoginClick()
                coroutineScope.launch { scrollToNextPage(state) }
            },
            modifier =
                Modifier
                    .conditional(NrkTheme.dimensions.tablet) {
                        // Here tablets get a fixed width, not the 120 to 350 style range used by
                        // the feature buttons.
                        width(introButtonWidth)
                    }.conditional(!NrkTheme.dimensions.tablet) {
                        fillMaxWidth()
                    }.padding(vertical = NrkTheme.dimensions.introButtonPaddingVertical),
            colors =
                ButtonDefaults.buttonColors(
                    backgroundColor = NrkTheme.colors.buttonType1,
                ),
        ) {
            Text(
                text = stringResource(buttonResId),
                modifier = Modifier.padding(
                    vertical = NrkTheme.dimensions.nrkExtraExtraSmall
                ),
                color = NrkTheme.colors.introButtonText,
                fontWeight = FontWeight.Bold,
                style = NrkTheme.typography.callout,
            )
        }
        // The five labels are joined with three spaces between each, which makes one centred line.
        Text(
            text =
                stringResource(R.string.intro_screen_label_nrkno) +
                    "   " + stringResource(R.string.intro_screen_label_radio) +
                    "   " + stringResource(R.string.intro_screen_label_tv) +
                    "   " + stringResource(R.string.intro_screen_label_yr) +
                    "   " + stringResource(R.string.intro_screen_label_super),
            color = NrkTheme.colors.introText,
            textAlign = TextAlign.Center,
            style = NrkTheme.typography.labelIntro,
        )
    }
}

// Scrolls the intro pager to the page after the current one, without animation.
private suspend fun scrollToNextPage(pagerState: PagerState) {
    // Moves from the page current at call time to the next index. scrollToPage jumps without
    // animation.
    pagerState.scrollToPage(pagerState.currentPage + 1)
}

// Shows the snackbar telling that notifications are disabled.
private suspend fun notificationsPermissionNotGranted(snackbarHostState: SnackbarHostState, context: Context) {
    // Suspends for as long as the snackbar helper keeps it, which is why callers launch it in a
    // coroutine.
    SnackbarUtil.showNotificationsDisabled(snackbarHostState, context)
}

@ThemePreviews
@Composable
private fun IntroScreenPreview() {
    NrkTheme {
    }
}
