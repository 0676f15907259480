/*
 * Builds one set of Compose text styles from a single font family and text color and lets
 * composables read it through a composition local. createNrkSansTypography feeds the bundled
 * six-file font family into createTypography, which fills every field of NrkTypography with a
 * TextStyle. The class then adds getter aliases that return those same styles under text-role
 * names. Nothing here provides the local: a caller must wrap content in a CompositionLocalProvider
 * with a built NrkTypography before any composable reads LocalNrkTypography.current.
 */
package no.renrolor.mobil.app.view.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import no.renrolor.mobil.app.R

/**
 * Reading this local with no provider above runs the default lambda, which throws
 * IllegalStateException with this message. Because it is a static local, providing a different
 * NrkTypography recomposes all content under the provider, not only the composables that read it.
 */
val LocalNrkTypography: ProvidableCompositionLocal<NrkTypography> =
    staticCompositionLocalOf<NrkTypography> { error("LocalNrkTypography not initialized!") }

/**
 * The given color goes into every style except primary, secondary and tertiary. Each call builds a
 * new FontFamily and new TextStyle instances, so callers should build the typography once per
 * color rather than in every recomposition.
 */
fun createNrkSansTypography(textColor: Color): NrkTypography =
    createTypography(getNrkSansFamily(), textColor)

/**
 * Each Font defaults to FontWeight.Normal and FontStyle.Normal unless told otherwise, so the
 * family covers Normal, Bold and ExtraBold, each upright and italic. SemiBold (used by primary and
 * tertiary) and Medium (used by richText) have no file of their own here, so Compose resolves them
 * to one of these files by its font-matching rules.
 */
private fun getNrkSansFamily(): FontFamily =
    FontFamily(
        Font(R.font.nrk_sans_regular),
        Font(R.font.nrk_sans_regular_italic, style = FontStyle.Italic),
        Font(R.font.nrk_sans_bold, weight = FontWeight.Bold),
        Font(R.font.nrk_sans_bold_italic, weight = FontWeight.Bold, style = FontStyle.Italic),
        Font(R.font.nrk_sans_extrabold, weight = FontWeight.ExtraBold),
        Font(R.font.nrk_sans_extrabold_italic, weight = FontWeight.ExtraBold, style = FontStyle.Italic),
    )

/**
 * All styles share the one fontFamily, and each sets its lineHeight in sp, so lines scale with the
 * user's font size. The ratio varies per style: display1 is 48/48, so lines touch at 1.0, while
 * textAlternative is 30.6/18, which gives 1.7. Only title1 (1.2 sp) and label3 (1 sp) set
 * letterSpacing; every other style leaves it unspecified.
 */
fun createTypography(
    fontFamily: FontFamily,
    textColor: Color,
): NrkTypography =
    NrkTypography(
        display1 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 48.sp,
                lineHeight = 48.sp,
                color = textColor,
            ),
        display2 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 38.sp,
                lineHeight = 44.sp,
                color = textColor,
            ),
        title1 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 27.sp,
                lineHeight = 34.sp,
                letterSpacing = 1.2.sp,
                color = textColor,
            ),
        title2 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 22.sp,
                lineHeight = 28.sp,
                color = textColor,
            ),
        title3 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 19.sp,
                lineHeight = 24.sp,
                color = textColor,
            ),
        comment =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 20.sp,
                lineHeight = 28.sp,
                color = textColor,
            ),
        headline1 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 17.sp,
                lineHeight = 22.sp,
                color = textColor,
            ),
        headline2 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 15.sp,
                lineHeight = 24.sp,
                color = textColor,
            ),
        lead =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                color = textColor,
            ),
        body1Bold =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
                lineHeight = 18.sp,
                color = textColor,
            ),
        body1 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 15.sp,
                lineHeight = 18.sp,
                color = textColor,
            ),
        body2 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 13.sp,
                lineHeight = 18.sp,
                color = textColor,
            ),
        label1 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                color = textColor,
            ),
        label2 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 11.sp,
                lineHeight = 14.sp,
                color = textColor,
            ),
        label3 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 11.sp,
                lineHeight = 14.sp,
                letterSpacing = 1.sp,
                color = textColor,
            ),
        fontFamily = fontFamily,
        // These three keep the default (unspecified) text color
        primary =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 28.sp,
                lineHeight = 35.4.sp,
            ),
        secondary =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 17.sp,
                lineHeight = 25.46.sp,
            ),
        tertiary =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
                lineHeight = 18.2.sp,
            ),
        storyH1 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 34.sp,
                lineHeight = 40.sp,
                color = textColor,
            ),
        storyH2 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 17.sp,
                lineHeight = 24.sp,
                color = textColor,
            ),
        storyH3 =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 22.sp,
                lineHeight = 28.sp,
                color = textColor,
            ),
        storyH5NoRatio =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
                lineHeight = 18.sp,
                color = textColor,
            ),
        storyformStyle =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                lineHeight = 21.sp,
                color = textColor,
            ),
        textAlternative =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 18.sp,
                lineHeight = 30.6.sp,
                color = textColor,
            ),
        alarmTypo =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                lineHeight = 27.sp,
                color = textColor,
            ),
        richText =
            TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 11.sp,
                lineHeight = 17.sp,
                color = textColor,
            ),
    )

/**
 * The text styles built by createTypography, under their design-system names. The views read the
 * styles under the names of the text roles below (largeTitle, headline, body, callout, subhead,
 * footnote, caption, ...); each role points at the built style that has its size and weight.
 */
data class NrkTypography(
    val display1: TextStyle,
    val display2: TextStyle,
    val title1: TextStyle,
    val title2: TextStyle,
    val title3: TextStyle,
    val comment: TextStyle,
    val headline1: TextStyle,
    val headline2: TextStyle,
    val lead: TextStyle,
    val body1Bold: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val label1: TextStyle,
    val label2: TextStyle,
    val label3: TextStyle,
    val fontFamily: FontFamily,
    val primary: TextStyle,
    val secondary: TextStyle,
    val tertiary: TextStyle,
    val storyH1: TextStyle,
    val storyH2: TextStyle,
    val storyH3: TextStyle,
    val storyH5NoRatio: TextStyle,
    val storyformStyle: TextStyle,
    val textAlternative: TextStyle,
    val alarmTypo: TextStyle,
    val richText: TextStyle,
) {
    // These aliases are getters in the class body, not constructor parameters, so equals,
    // hashCode, toString, copy and componentN ignore them. They always return the current field,
    // so copy(display1 = x) also changes extraLargeTitle.
    val extraLargeTitle: TextStyle get() = display1
    val largeTitle: TextStyle get() = display2
    val h4: TextStyle get() = title2
    val h6: TextStyle get() = headline1
    // h6, headline and buttonTextIntro all return headline1 (Bold, 17 sp on 22 sp), so changing
    // headline1 changes all three roles.
    val headline: TextStyle get() = headline1
    // body, subheadRegular, customPlaceholder and bodyOnboardingPopup all return body1 (Normal, 15
    // sp on 18 sp). subhead and gridItemText use body1Bold, which differs from it only in weight.
    val body: TextStyle get() = body1
    val bodySmallRegular: TextStyle get() = body2
    // callout and bodyIntro share lead, so both render at 16 sp on 20 sp.
    val callout: TextStyle get() = lead
    // subhead and gridItemText point at body1Bold, the bold twin of body1, with the same size and
    // line height.
    val subhead: TextStyle get() = body1Bold
    val subheadRegular: TextStyle get() = body1
    val footnote: TextStyle get() = body2
    val caption1: TextStyle get() = label1
    val caption2: TextStyle get() = label2
    // label and customLabel both return label3, the only 11 sp style with 1 sp letter spacing.
    val label: TextStyle get() = label3
    val customLabel: TextStyle get() = label3
    val customPlaceholder: TextStyle get() = body1
    val customNoResultsView: TextStyle get() = headline2
    val gridItemText: TextStyle get() = body1Bold
    val teaserType9Metadata: TextStyle get() = label2
    // titleIntro inherits title1's ExtraBold weight and 1.2 sp letter spacing.
    val titleIntro: TextStyle get() = title1
    val bodyIntro: TextStyle get() = lead
    // bodyIntroTablet uses textAlternative (18 sp on 30.6 sp) where bodyIntro uses lead (16 sp on
    // 20 sp).
    val bodyIntroTablet: TextStyle get() = textAlternative
    val labelIntro: TextStyle get() = label1
    val buttonTextIntro: TextStyle get() = headline1
    val titleOnboardingPopup: TextStyle get() = title3
    val bodyOnboardingPopup: TextStyle get() = body1
}
