/*
 * Renders one page of a three-page intro pager in Compose: the page index picks an image, a title,
 * a body text and a button label, then lays out a logo, the image, an info section and a close
 * area from top to bottom. Pages 0 and 1 get a feature section wired to the subscription
 * callbacks, and page 2 gets a login section. All values arrive through the constructor, so one
 * instance can draw every page. The same pager state goes to the image, both sections and the page
 * indicator.
 */
package no.renrolor.mobil.app.view.intro

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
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
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.onboarding.OnboardingPageIndicatorIntro
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * Holds the screen-wide values and callbacks so that each page is drawn by invoking the instance
 * inside a PagerScope. The two subscribe callbacks each take an onError lambda, and context is
 * only passed on to the feature section.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class IntroPagerContent(
    private val screenHeight: Float,
    private val pagerState: PagerState,
    private val context: Context,
    private val subscribeToBreakingNews: (onError: () -> Unit) -> Unit,
    private val subscribeToMorningNews: (onError: () -> Unit) -> Unit,
    private val isLoggedIn: Boolean,
    private val dismissIntroClick: () -> Unit,
    private val onLoginClick: () -> Unit,
) {
    /**
     * Defined as an invoke operator with PagerScope as receiver, so within a pager's page content
     * it is called as instance(page).
     */
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        // Each of the four lookups maps pages 0 and 1 to their own resources and sends every other
        // index to the login resources. Page 2, and any index above it, therefore gets the login
        // image and texts.
        val image = when (page) {
            0 -> R.drawable.intro_nyhetsvarsel
            1 -> R.drawable.intro_morgenoppsummering
            else -> R.drawable.intro_logg_inn
        }
        val title = when (page) {
            0 -> R.string.intro_screen_breaking_news_title
            1 -> R.string.intro_screen_morning_news_title
            else -> R.string.intro_screen_login_title
        }
        val text = when (page) {
            0 -> R.string.intro_screen_breaking_news_text
            1 -> R.string.intro_screen_morning_news_text
            else -> R.string.intro_screen_login_text
        }
        val buttonText = when (page) {
            0 -> R.string.intro_screen_breaking_news_btn_text
            1 -> R.string.intro_screen_morning_news_btn_text
            else -> R.string.intro_screen_login_btn_text
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = NrkTheme.dimensions.introPaddingVertical),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // A null contentDescription makes the logo decorative, and Color.Unspecified keeps
                // the drawable's own colors instead of tinting it.
                Icon(
                    painter = painterResource(id = R.drawable.nrk_logo_nrk_intro),
                    contentDescription = null,
                    modifier = Modifier.size(NrkTheme.dimensions.introLogoSize),
                    tint = Color.Unspecified,
                )
            }
            // The image gets pagerState.currentPage rather than this page's index. While a
            // neighbouring page is composed during a swipe, it therefore sees the same current
            // page value as the visible one.
            OnboardingImage(
                image = image,
                screenHeight = screenHeight,
                pagerState = pagerState.currentPage,
                tablet = NrkTheme.dimensions.tablet,
                landscape = NrkTheme.dimensions.landscape
            )
            // The weight gives this section the height left over after the logo, the image and the
            // close area. verticalScroll lets long texts scroll when that space is too small, and
            // Arrangement.Bottom pushes short content down toward the close area.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = NrkTheme.dimensions.introInfoSectionPaddingHorizontal)
                    .weight(weight = NrkTheme.dimensions.introInfoSectionWeight, fill = true)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // The dismiss callback used by the close text is also handed to the feature
                // section, as its isError argument.
                if (page == 0 || page == 1) {
                    SectionFeature(
                        context = context,
                        pagerState = pagerState,
                        subscribeToBreakingNews = subscribeToBreakingNews,
                        subscribeToMorningNews = subscribeToMorningNews,
                        title = title,
                        textBtn = buttonText,
                        text = text,
                        tablet = NrkTheme.dimensions.tablet,
                        landscape = NrkTheme.dimensions.landscape,
                        isLoggedIn = isLoggedIn,
                        isError = dismissIntroClick,
                    )
                }
                // Only index 2 gets the login section. An index above 2 would show the login image
                // with an empty info section.
                if (page == 2) {
                    SectionLogin(
                        pagerState = pagerState,
                        onLoginClick = onLoginClick,
                        title = title,
                        textBtn = buttonText,
                        text = text,
                        tablet = NrkTheme.dimensions.tablet,
                        landscape = NrkTheme.dimensions.landscape
                    )
                }
            }
            Column(
                modifier = Modifier
                    .heightIn(
                        min = NrkTheme.dimensions.introCloseOnboardingButtonHeight
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The indicator shares the pager state and also receives isLoggedIn.
                OnboardingPageIndicatorIntro(pagerState = pagerState, isLoggedIn = isLoggedIn)
                // Because clickable comes before padding in the chain, both paddings fall inside
                // the tappable area and enlarge the touch target.
                Text(
                    text = stringResource(R.string.close),
                    modifier = Modifier
                        .clickable(onClick = dismissIntroClick)
                        .padding(NrkTheme.dimensions.introCloseOnboardingButtonPaddingTop)
                        .padding(horizontal = 24.dp)
                        // The close button is only exposed to accessibility services on the last page
                        .clearAndSetSemantics {
                            // The test is page != 2, so pages 0 and 1, and any index above 2, mark
                            // the close text invisible to accessibility services.
                            if (page != 2) this.invisibleToUser()
                        },
                    color = NrkTheme.colors.introText,
                    style = NrkTheme.typography.buttonTextIntro,
                )
            }
        }
    }
}
