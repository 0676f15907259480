package no.renrolor.mobil.app.view.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import no.renrolor.mobil.designtokens.StyleDictionaryColor as T

/**
 * The named colours the views read through NrkTheme.colors. One instance holds either the day or
 * the night palette; createNrkColors picks it.
 */
data class NrkColors(
    val isDark: Boolean,
    val background: Color,
    val bodyBackground: Color,
    val formBackground: Color,
    val menuBackground: Color,
    val searchItemBackground: Color,
    val selectedDistrictBackground: Color,
    val notificationReadBackground: Color,
    val modelSheetBackground: Color,
    val modelSheetItem: Color,
    val snackbarBackground: Color,
    val radioItemBackground: Color,
    val tvItemBackground: Color,
    val header: Color,
    val headerType2: Color,
    val text: Color,
    val textLight: Color,
    val textType2: Color,
    val textType3: Color,
    val textType4: Color,
    val primaryText: Color,
    val subtitle: Color,
    val menuText: Color,
    val disabledText: Color,
    val selectedText: Color,
    val unselectedText: Color,
    val introText: Color,
    val introButtonText: Color,
    val introIndicatorSelected: Color,
    val introIndicatorUnselected: Color,
    val link: Color,
    val border: Color,
    val buttonBorder: Color,
    val buttonType1: Color,
    val buttonOnType1: Color,
    val buttonType2: Color,
    val buttonType3: Color,
    val buttonType4: Color,
    val primaryButton: Color,
    val disabledButton: Color,
    val disabledButtonType2: Color,
    val primaryStrong: Color,
    val onDark: Color,
    val redEmphasis: Color,
    val exploreSecondary: Color,
    val newsCenterIcon: Color,
    val newsCenterCircleIcon: Color,
    val newsCenterSubtitle: Color,
    val radioSecondary: Color,
    val tvSecondary: Color,
    val showMoreBtnSecondary: Color,
    val showMoreBtnRadioPrimary: Color,
    val showMoreBtnRadioSecondary: Color,
    val showMoreBtnTvPrimary: Color,
    val showMoreBtnTvSecondary: Color,
)

/**
 * Provided by NrkTheme; reading it outside the theme throws.
 */
val LocalNrkColors = staticCompositionLocalOf<NrkColors> {
    error("CompositionLocal LocalNrkColors not present")
}

/**
 * Builds the night palette (Nattmodus tokens) when isDark is true, the day palette (Dagmodus)
 * otherwise.
 */
fun createNrkColors(isDark: Boolean): NrkColors {
    fun pick(day: Color, night: Color) = if (isDark) night else day
    return NrkColors(
        isDark = isDark,
        background = pick(T.colorNoBackgroundWhite960Dagmodus, T.colorNoBackgroundWhite960Nattmodus),
        bodyBackground = pick(T.colorNoBackground50960Dagmodus, T.colorNoBackground50960Nattmodus),
        formBackground = pick(T.colorNrkGray50, T.colorNrkCoreBlue900),
        menuBackground = pick(T.colorAppNavBgDagmodus, T.colorAppNavBgNattmodus),
        searchItemBackground = pick(T.colorNrkWhite, T.colorNrkCoreBlue900),
        selectedDistrictBackground = pick(T.colorNrkCoreBlue600, T.colorNrkCoreBlue300),
        notificationReadBackground = pick(T.colorNrkGray50, T.colorNrkCoreBlue950),
        modelSheetBackground = pick(T.colorNrkWhite, T.colorNrkCoreBlue900),
        modelSheetItem = pick(T.colorNrkCoreBlue50, T.colorNrkCoreBlue800),
        snackbarBackground = pick(T.colorNrkCoreBlue100, T.colorNrkCoreBlue900),
        radioItemBackground = pick(T.colorNrkCoolMint50, T.colorNrkCoolMint900),
        tvItemBackground = pick(T.colorNrkPurple50, T.colorNrkPurple900),
        header = pick(T.colorNrkCoreBlue950, T.colorNrkCoreBlue50),
        headerType2 = pick(T.colorNrkCoreBlue800, T.colorNrkCoreBlue100),
        text = pick(T.colorNrkCoreBlue950, T.colorNrkCoreBlue50),
        textLight = pick(T.colorNrkGray600, T.colorNrkGray300),
        textType2 = pick(T.colorNrkCoreBlue800, T.colorNrkCoreBlue100),
        textType3 = pick(T.colorNrkGray400, T.colorNrkGray600),
        textType4 = pick(T.colorNrkGray700, T.colorNrkGray200),
        primaryText = pick(T.colorNrkBlack, T.colorNrkWhite),
        subtitle = pick(T.colorNrkGray700, T.colorNrkGray200),
        menuText = pick(T.colorNrkCoreBlue950, T.colorNrkCoreBlue50),
        disabledText = pick(T.colorNrkGray500, T.colorNrkGray400),
        selectedText = pick(T.colorAppNavIconColorSelectedDagmodus, T.colorAppNavIconColorSelectedNattmodus),
        unselectedText = pick(T.colorAppNavIconColorUnselectedDagmodus, T.colorAppNavIconColorUnselectedNattmodus),
        introText = pick(T.colorNrkCoreBlue950, T.colorNrkWhite),
        introButtonText = T.colorNrkWhite,
        introIndicatorSelected = pick(T.colorNrkCoreBlue600, T.colorNrkCoreBlue300),
        introIndicatorUnselected = pick(T.colorNrkCoreBlue200, T.colorNrkCoreBlue800),
        link = pick(T.colorAppNavLinkColorDagmodus, T.colorAppNavLinkColorNattmodus),
        border = pick(T.colorNrkGray200, T.colorNrkCoreBlue800),
        buttonBorder = pick(T.colorNrkCoreBlue600, T.colorNrkCoreBlue300),
        buttonType1 = pick(T.colorNoCoreBlue600700Dagmodus, T.colorNoCoreBlue600700Nattmodus),
        buttonOnType1 = T.colorNrkWhite,
        buttonType2 = pick(T.colorNrkCoreBlue800, T.colorNrkCoreBlue100),
        buttonType3 = pick(T.colorNrkCoreBlue50, T.colorNrkCoreBlue800),
        buttonType4 = pick(T.colorNrkGray700, T.colorNrkGray200),
        primaryButton = pick(T.colorNrkCoreBlue600, T.colorNrkCoreBlue300),
        disabledButton = pick(T.colorNrkGray600, T.colorNrkGray400),
        disabledButtonType2 = pick(T.colorNrkGray100, T.colorNrkGray800),
        primaryStrong = pick(T.colorNrkCoreBlue800, T.colorNrkCoreBlue200),
        onDark = T.colorNrkWhite,
        redEmphasis = pick(T.colorNoRed80050Dagmodus, T.colorNrkRed400),
        exploreSecondary = pick(T.colorNrkCoreBlue600, T.colorNrkCoreBlue300),
        newsCenterIcon = pick(T.colorNrkCoreBlue600, T.colorNrkCoreBlue300),
        newsCenterCircleIcon = pick(T.colorNrkCoreBlue100, T.colorNrkCoreBlue800),
        newsCenterSubtitle = pick(T.colorNrkGray600, T.colorNrkGray300),
        radioSecondary = pick(T.colorNrkCoolMint700, T.colorNrkCoolMint200),
        tvSecondary = pick(T.colorNrkPurple700, T.colorNrkPurple200),
        showMoreBtnSecondary = pick(T.colorNrkCoreBlue100, T.colorNrkCoreBlue800),
        showMoreBtnRadioPrimary = pick(T.colorNrkCoolMint700, T.colorNrkCoolMint200),
        showMoreBtnRadioSecondary = pick(T.colorNrkCoolMint100, T.colorNrkCoolMint800),
        showMoreBtnTvPrimary = pick(T.colorNrkPurple700, T.colorNrkPurple200),
        showMoreBtnTvSecondary = pick(T.colorNrkPurple100, T.colorNrkPurple800),
    )
}
