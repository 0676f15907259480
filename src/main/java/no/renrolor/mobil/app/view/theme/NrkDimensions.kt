/*
 * Holds every size, padding, weight and font size the Compose views lay themselves out with, as
 * one immutable value. defaultDimensions turns the device type, orientation, screen size and font
 * scale into an NrkDimensions through compactDimensions. That builder picks each value from those
 * inputs, and it uses the small and smallWidth thresholds to shrink the onboarding intro on short
 * or narrow phones. Views read the result through LocalNrkDimensions, so a provider must set it
 * higher in the composition before any view reads it.
 */
package no.renrolor.mobil.app.view.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

/**
 * compactDimensions fills this constructor by position, not by name, and most parameters share the
 * type Dp. Inserting or reordering a parameter here therefore compiles, but it silently shifts
 * values into the wrong fields.
 */
data class NrkDimensions(
    val landscape: Boolean,
    val tablet: Boolean,
    val width: Dp,
    val height: Dp,
    val fontScale: Float,
    val bottomBarHeight: Dp,
    val topBarHeight: Dp,
    val expandedTopBarHeight: Dp,
    val blurRadius: Dp,
    val nrkLarge: Dp,
    val nrkExtraLarge: Dp,
    val nrkMedium: Dp,
    val nrkMediumLarge: Dp,
    val nrkSmall: Dp,
    val nrkExtraSmall: Dp,
    val nrkExtraExtraSmall: Dp,

    val letterSpacingSubhead: TextUnit,

    val dotsSpinnerSize: Dp,

    val progressBorder: Dp,

    val seekBarHeight: Dp,

    val defaultPageMargin: Dp,
    val gridSpacing: Dp,
    val cornerRadius: NrkCornerRadius,
    val dropShadowElevation: Dp,
    val tagDividerWidth: Dp,
    val myContentPlugHeight: Dp,
    val myContentPlugWidth: Dp,
    val categoryPlugMargin: Dp,
    val readLaterPlugMargin: Dp,
    val newsCenterItemHeight: Dp,
    val newsCenterItemWidth: Dp,

    val playPauseButtonSize: Dp,
    val rewindFastForwardButtonSize: Dp,
    val liveButtonSize: Dp,

    val rowWeight: Float,

    val categoriesThumbnailSize: Dp,
    val bottomPadding: Dp,
    val searchBarPaddingTop: Dp,
    val searchBarWidthTablet: Dp,
    val searchItemPaddingHorizontal: Dp,

    val searchItemSpace: Dp,
    val searchDividerEnd: Dp,
    val searchDividerWidth: Dp,
    val explorePaddingHorizontal: Dp,
    val exploreHeaderViewPadding: Dp,
    val searchIconSize: Dp,
    val districtSettingsIconSize: Dp,

    val categoriesAndDistrictsAspectRatio: Float,
    val categoriesAndDistrictsGridItemCount: Int,
    val districtBoxItemViewAspectRatio: Float,
    val districtBoxItemViewWidth: Dp,
    val districtBoxItemViewPaddingBottom: Dp,
    val districtBoxItemViewPaddingEnd: Dp,
    val districtBoxItemAddedWidth: Dp,
    val districtBoxItemHorizontalPadding: Dp,

    val onboardingPopupHeightDivisor: Float,
    val onboardingPopupSpacer: Dp,

    val sportsCampaignPopupPaddingHorizontal: Dp,

    val notificationItemSpacer: Dp,
    val notificationActionItemWidth: Dp,
    val notificationActionItemSpacer: Dp,
    val notificationCenterTabBarWidthDivisor: Float,
    val introPaddingVertical: Dp,
    val introLogoSize: Dp,
    val introCircleRadius: Dp,
    val introCircleTranslation: Float,
    val introLineWidthFactor: Float,
    val introLineTranslation: Dp,
    val introImageHeightFactor: Float,
    val introInfoSectionWeight: Float,
    val introPagerWeight: Float,
    val introInfoSectionPaddingHorizontal: Dp,
    val introFeaturePaddingBottom: Dp,
    val introButtonWidth: Dp,
    val introButtonPaddingVertical: Dp,
    val introLoginPaddingBottom: Dp,
    val introLoginFontSize: TextUnit,
    val introLoginLabelFontSize: TextUnit,
    val introPageIndicatorPaddingHorizontal: Dp,
    val introCloseOnboardingButtonPaddingTop: Dp,
    val introCloseOnboardingButtonHeight: Dp
) {
    /**
     * Icon sizes; the same on every screen setup.
     */
    val iconSize: NrkIconSize
        get() = NrkIconSize(xsmall = 16.dp)
}

/**
 * The iconSize getter builds a new instance with 16 dp on every read, so this value never depends
 * on the screen.
 */
data class NrkIconSize(
    val xsmall: Dp,
)

/**
 * The four corner sizes the views round their shapes with, from the smallest to the largest.
 */
data class NrkCornerRadius(
    val small: Dp,
    val medium: Dp,
    val large: Dp,
    val extraLarge: Dp,
)

/**
 * Reading this without a provider throws at composition time. Because the local is static, giving
 * it a new value recomposes the whole provided subtree instead of only the readers.
 */
val LocalNrkDimensions = staticCompositionLocalOf<NrkDimensions> {
    error("CompositionLocal LocalNrkDimensions not present")
}

/**
 * Both branches share one builder and differ only in the tablet flag. The when has no else branch,
 * so each DeviceType value needs its own branch here.
 */
fun defaultDimensions(
    deviceType: DeviceType,
    isLandscape: Boolean,
    screenWidth: Dp,
    screenHeight: Dp,
    fontScale: Float,
): NrkDimensions = when (deviceType) {
    DeviceType.MOBILE -> compactDimensions(false, isLandscape, screenWidth, screenHeight, fontScale)
    DeviceType.TABLET -> compactDimensions(true, isLandscape, screenWidth, screenHeight, fontScale)
}

/**
 * Builds the dimension set for phones and tablets from orientation, screen size and font scale.
 */
private fun compactDimensions(
    isTablet: Boolean,
    isLandscape: Boolean,
    screenWidth: Dp,
    screenHeight: Dp,
    fontScale: Float,
): NrkDimensions {
    // This becomes defaultPageMargin: 36 dp on landscape tablets, 28 dp on portrait tablets and 20
    // dp on phones in either orientation.
    val spacingHorizontal = if (isTablet) {
        if (isLandscape) 36.dp else 28.dp
    } else {
        20.dp
    }
    // This is passed as gridSpacing, not as a page padding.
    val contentPadding = if (isTablet) 24.dp else 16.dp
    val cornerRadius = NrkCornerRadius(1.dp, 3.dp, 6.dp, 14.dp)
    val categoryPlugMargin = if (isTablet) {
        if (isLandscape) {
            200.dp
        } else {
            100.dp
        }
    } else {
        4.dp
    }

    val readLaterPlugMargin = if (isTablet) {
        if (isLandscape) {
            250.dp
        } else {
            150.dp
        }
    } else {
        0.dp
    }

    // Only orientation decides this size, so landscape phones also get 60 dp.
    val playPauseButtonSize = (if (isLandscape) 60 else 44).dp

    val rewindFastForwardButtonSize = if (isLandscape) {
        40.dp
    } else {
        32.dp
    }
    val rowWeight = if (isTablet) 10.0f else 4.0f

    // This is computed for phones too, despite the name. A 1200 dp landscape screen gives 400 dp,
    // and an 800 dp portrait screen also gives 400 dp.
    val searchBarWidthTablet = when {
        isLandscape -> screenWidth / 3.0f
        else -> screenWidth / 2f
    }

    val explorePaddingHorizontal = when {
        isTablet -> 50.dp
        else -> 24.dp
    }

    val searchIconSize = when {
        isTablet -> 40.dp
        else -> 30.dp
    }
    // The comparison is strict, so a font scale of exactly 1.5 still gets 32 dp.
    val districtSettingsIconSize = (if (fontScale > 1.5f) 45 else 32).dp

    val categoriesAndDistrictsGridItemCount = if (isTablet) 5 else 3

    val districtBoxItemViewWidth = when {
        isLandscape -> 180.dp
        else -> 150.dp
    }

    // The branches are checked from the largest threshold down, and the first match wins. A font
    // scale of 1.3 gives 20 dp in both orientations. A scale of 1.0 gives 0 dp in portrait but 10
    // dp in landscape, which never drops below 10 dp.
    val districtBoxItemAddedWidth = if (!isLandscape) {
        when {
            fontScale > 1.8f -> 80.dp
            fontScale > 1.6f -> 60.dp
            fontScale > 1.4f -> 40.dp
            fontScale > 1.2f -> 20.dp
            fontScale > 1.0f -> 10.dp
            else -> 0.dp
        }
    } else {
        when {
            fontScale > 1.8f -> 50.dp
            fontScale > 1.6f -> 40.dp
            fontScale > 1.4f -> 30.dp
            fontScale > 1.2f -> 20.dp
            else -> 10.dp
        }
    }

    val onboardingPopupHeightDivisor = if (isTablet) {
        if (isLandscape) 1.0f else 1.5f
    } else {
        1.75f
    }
    val sportsCampaignPopupPaddingHorizontal = if (isTablet) 100.dp else 20.dp
    // Only phones at most 375 dp wide get 2.0. For example, a 360 dp phone gets 2.0, while a 400
    // dp phone and every tablet get 2.75.
    val notificationCenterTabBarWidthDivisor = if (!isTablet && screenWidth <= 375.dp) 2.0f else 2.75f

    // Tablets are checked first, so the 650 dp height cut applies only to phones. It is the same
    // inclusive threshold that small uses.
    val introPaddingVertical = when {
        isTablet -> if (isLandscape) 10.dp else 20.dp
        screenHeight <= 650.dp -> 0.dp
        else -> 10.dp
    }
    val introLogoSize = when {
        isTablet -> if (isLandscape) 60.dp else 70.dp
        small(screenHeight) -> 50.dp
        else -> 60.dp
    }

    val introCircleRadius = when {
        // On landscape tablets the radius is half of 45% of the screen height, so an 800 dp high
        // screen gives 180 dp.
        isTablet -> if (isLandscape) (screenHeight * 0.45f) / 2f else 150.dp
        else -> 70.dp
    }

    val introCircleTranslation = if (isTablet) 1.0f else 0.6f
    val introLineTranslation = if (isTablet) 20.dp else 15.dp
    val introLineWidthFactor = if (isTablet && isLandscape) 0.006f else 0.01f
    val introImageHeightFactor = if (isTablet) 0.45f else 0.4f
    val introInfoSectionWeight = if (isTablet) {
        if (isLandscape) 2.5f else 3.0f
    } else {
        2.25f
    }
    val introPagerWeight = if (isTablet && !isLandscape) 1.5f else 1.0f

    // A 360 dp phone is inclusive for smallWidth and gets 25 dp. A 400 dp phone gets a tenth of
    // its width, which is 40 dp.
    val introInfoSectionPaddingHorizontal = when {
        isTablet -> 0.dp
        smallWidth(screenWidth) -> 25.dp
        else -> 0.1f * screenWidth
    }
    // small is checked before the 700 dp case, so the order matters. A phone 650 dp high gets 27
    // dp, one 680 dp high gets 30 dp, and one 720 dp high gets 52 dp.
    val introFeaturePaddingBottom = when {
        isTablet -> (if (isLandscape) 35 else 70).dp
        small(screenHeight) -> 27.dp
        screenHeight <= 700.dp -> 30.dp
        else -> 52.dp
    }
    val introButtonWidth = (if (isLandscape) 325 else 250).dp

    val introButtonPaddingVertical = when {
        isTablet -> if (isLandscape) 15.dp else 20.dp
        else -> 10.dp
    }
    // This follows the same height steps as the feature padding: 0 dp up to 650, 5 dp up to 700,
    // then 25 dp.
    val introLoginPaddingBottom = when {
        isTablet -> if (isLandscape) 10.dp else 25.dp
        small(screenHeight) -> 0.dp
        screenHeight <= 700.dp -> 5.dp
        else -> 25.dp
    }
    val introLoginFontSize = when {
        isTablet -> (if (isLandscape) 34 else 38).sp
        small(screenHeight) -> 30.sp
        else -> 34.sp
    }
    val introLoginLabelFontSize = if (small(screenHeight)) 13.sp else 14.sp
    val introPageIndicatorPaddingHorizontal = when {
        isTablet -> if (isLandscape) 150.dp else 80.dp
        smallWidth(screenWidth) -> 30.dp
        else -> 60.dp
    }
    val introCloseOnboardingButtonPaddingTop = when {
        isTablet -> if (isLandscape) 5.dp else 30.dp
        small(screenHeight) -> 0.dp
        else -> 8.dp
    }

    val introCloseOnboardingButtonHeight = when {
        // Only portrait tablets look at height. A height above 1000 dp gives 150 dp, and exactly
        // 1000 dp gives 125 dp.
        isTablet -> (if (isLandscape) 105 else if (screenHeight > 1000.dp) 150 else 125).dp
        small(screenHeight) -> 80.dp
        else -> 100.dp
    }
    // The arguments are positional, so each value must stay in the same slot as its constructor
    // parameter. For example, spacingHorizontal lands in defaultPageMargin and contentPadding
    // lands in gridSpacing.
    return NrkDimensions(
        isLandscape,
        isTablet,
        screenWidth,
        screenHeight,
        fontScale,
        56.dp,
        56.dp,
        200.dp,
        20.dp,
        48.dp,
        96.dp,
        24.dp,
        24.dp,
        16.dp,
        8.dp,
        4.dp,
        0.9.sp,
        80.dp,
        2.dp,
        30.dp,
        spacingHorizontal,
        contentPadding,
        cornerRadius,
        2.dp,
        27.dp,
        340.dp,
        222.dp,
        categoryPlugMargin,
        readLaterPlugMargin,
        77.dp,
        222.dp,
        playPauseButtonSize,
        rewindFastForwardButtonSize,
        40.dp,
        rowWeight,
        40.dp,
        64.dp,
        20.dp,
        searchBarWidthTablet,
        14.dp,
        10.dp,
        8.dp,
        3.dp,
        explorePaddingHorizontal,
        24.dp,
        searchIconSize,
        districtSettingsIconSize,
        1.6f,
        categoriesAndDistrictsGridItemCount,
        0.75f,
        districtBoxItemViewWidth,
        16.dp,
        12.dp,
        districtBoxItemAddedWidth,
        12.dp,
        onboardingPopupHeightDivisor,
        25.dp,
        sportsCampaignPopupPaddingHorizontal,
        15.dp,
        80.dp,
        8.dp,
        notificationCenterTabBarWidthDivisor,
        introPaddingVertical,
        introLogoSize,
        introCircleRadius,
        introCircleTranslation,
        introLineWidthFactor,
        introLineTranslation,
        introImageHeightFactor,
        introInfoSectionWeight,
        introPagerWeight,
        introInfoSectionPaddingHorizontal,
        introFeaturePaddingBottom,
        introButtonWidth,
        introButtonPaddingVertical,
        introLoginPaddingBottom,
        introLoginFontSize,
        introLoginLabelFontSize,
        introPageIndicatorPaddingHorizontal,
        introCloseOnboardingButtonPaddingTop,
        introCloseOnboardingButtonHeight,
    )
}

/**
 * The bound is inclusive, so a height of exactly 650 dp counts as small.
 */
fun small(height: Dp): Boolean {
    return height <= 650.dp
}
/**
 * This is true only for heights in the half-open range above 700 dp up to and including 750 dp. A
 * height of 700 dp gives false, and 750 dp gives true.
 */
fun medium(height: Dp): Boolean {
    return height <= 750.dp && height > 700.dp
}
/**
 * The bound is inclusive, so a 360 dp wide screen counts as narrow.
 */
fun smallWidth(width: Dp): Boolean {
    return width <= 360.dp
}
