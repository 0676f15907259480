package no.renrolor.mobil.app.view.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Bundles the screen facts (landscape, tablet, width, height, fontScale) with the sizes used
 * across the views, so one instance describes one screen setup. As a data class, two instances
 * with the same values compare equal, and copy() can swap a single value. Not every size is a Dp:
 * the Divisor, Factor, Weight, AspectRatio and introCircleTranslation values are plain Float
 * numbers, and categoriesAndDistrictsGridItemCount is an Int count. The type system does not check
 * what those numbers are measured in.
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
)
