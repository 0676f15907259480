/*
 * Exposes colour tokens as read-only properties of a singleton. Each property is resolved at read
 * time by asking Compose whether the system is in dark theme, then returning one of two colours
 * held on StyleDictionaryColor. Nothing is stored here. Every getter is annotated @Composable, so
 * callers must read these values inside a composition, and each read re-runs the theme check
 * instead of caching a result. Data flows one way: from the system configuration, through
 * isSystemInDarkTheme(), into a plain if/else. Adding a token therefore means adding a matching
 * Nattmodus and Dagmodus pair on StyleDictionaryColor and one more getter of the same shape.
 */
package no.renrolor.mobil.designtokens

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * As a Kotlin object this has a single shared instance and no backing fields, so there is nothing
 * to initialise or reset. Every member is a computed getter that holds no value between reads.
 */
object NewNrkColors {
    /**
     * When isSystemInDarkTheme() returns true, the Nattmodus member is returned; otherwise the
     * Dagmodus one is. For example, on a device set to dark theme this yields
     * StyleDictionaryColor.colorNoCoreBlue600700Nattmodus, and in light theme
     * colorNoCoreBlue600700Dagmodus. Every getter in this object uses that same true/false split.
     */
    val colorNoCoreBlue600700: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue600700Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue600700Dagmodus

    /**
     * The result is not wrapped in remember, so it is recomputed on every read. When a theme
     * change reaches the composition, the next recomposition of any reader picks up the other
     * colour with no extra wiring here.
     */
    val colorAppNavLinkColor: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorAppNavLinkColorNattmodus
            else StyleDictionaryColor.colorAppNavLinkColorDagmodus

    /**
     * There is no default branch: the getter only switches between two named members of
     * StyleDictionaryColor. If either is renamed or removed there, this property stops compiling
     * instead of quietly falling back to some other colour.
     */
    val colorAppNavLogoColor: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorAppNavLogoColorNattmodus
            else StyleDictionaryColor.colorAppNavLogoColorDagmodus

    /**
     * Because this is a getter rather than a stored val, two reads in one composable call
     * isSystemInDarkTheme() twice. Both calls read the same configuration, so they agree within
     * that composition.
     */
    val colorAppNavBg: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorAppNavBgNattmodus
            else StyleDictionaryColor.colorAppNavBgDagmodus

    /**
     * The choice depends only on what isSystemInDarkTheme() reports. No theme object, app setting
     * or parameter is consulted here, so an in-app theme switch changes the result only if it
     * changes what that call sees.
     */
    val colorAppNavIconColorPressed: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorAppNavIconColorPressedNattmodus
            else StyleDictionaryColor.colorAppNavIconColorPressedDagmodus

    /**
     * The pressed, selected and unselected icon getters are independent of one another. Nothing in
     * this object enforces that they differ, so any contrast between the states comes entirely
     * from the values on StyleDictionaryColor.
     */
    val colorAppNavIconColorSelected: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorAppNavIconColorSelectedNattmodus
            else StyleDictionaryColor.colorAppNavIconColorSelectedDagmodus

    /**
     * Callers switching an icon between selected and unselected must choose the property
     * themselves. This object has no notion of state and takes no arguments, so it cannot pick one
     * for them.
     */
    val colorAppNavIconColorUnselected: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorAppNavIconColorUnselectedNattmodus
            else StyleDictionaryColor.colorAppNavIconColorUnselectedDagmodus

    /**
     * colorNoRed80050 and colorNoRed50800 are separate tokens, each backed by its own pair.
     * Neither getter derives its value from the other, so editing one pair leaves the other
     * property unchanged.
     */
    val colorNoRed80050: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRed80050Nattmodus
            else StyleDictionaryColor.colorNoRed80050Dagmodus

    val colorNoRed50800: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRed50800Nattmodus
            else StyleDictionaryColor.colorNoRed50800Dagmodus

    /**
     * The digits in these green token names are only part of the identifiers and are never parsed
     * or computed on. Each of the four green properties reads its own pair by exact name.
     */
    val colorNoCoolGreen700100: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoolGreen700100Nattmodus
            else StyleDictionaryColor.colorNoCoolGreen700100Dagmodus

    val colorNoCoolGreen100800: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoolGreen100800Nattmodus
            else StyleDictionaryColor.colorNoCoolGreen100800Dagmodus

    /**
     * colorNoCoolGreen100700 and colorNoCoolGreen100800 look alike but point at different
     * StyleDictionaryColor members. A typo between them would still compile, so check the full
     * suffix when wiring a new screen.
     */
    val colorNoCoolGreen100700: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoolGreen100700Nattmodus
            else StyleDictionaryColor.colorNoCoolGreen100700Dagmodus

    val colorNoCoolGreen700800: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoolGreen700800Nattmodus
            else StyleDictionaryColor.colorNoCoolGreen700800Dagmodus

    /**
     * Naming two palettes in one identifier does not change the logic. The getter still picks
     * between exactly one Nattmodus member and one Dagmodus member.
     */
    val colorNoCoreGrey500CoreBlue200: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreGrey500CoreBlue200Nattmodus
            else StyleDictionaryColor.colorNoCoreGrey500CoreBlue200Dagmodus

    val colorNoCoreBlue50200: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue50200Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue50200Dagmodus

    val colorNoCoreBlue20050: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue20050Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue20050Dagmodus

    /**
     * The ladder getters from here down to colorNoRedLadder50 keep the same two-way split. Their
     * order in this object has no runtime effect, since Kotlin resolves each property by name.
     */
    val colorNoRedLadder950: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder950Nattmodus
            else StyleDictionaryColor.colorNoRedLadder950Dagmodus

    val colorNoRedLadder900: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder900Nattmodus
            else StyleDictionaryColor.colorNoRedLadder900Dagmodus

    val colorNoRedLadder800: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder800Nattmodus
            else StyleDictionaryColor.colorNoRedLadder800Dagmodus

    val colorNoRedLadder700: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder700Nattmodus
            else StyleDictionaryColor.colorNoRedLadder700Dagmodus

    val colorNoRedLadder600: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder600Nattmodus
            else StyleDictionaryColor.colorNoRedLadder600Dagmodus

    val colorNoRedLadder500: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder500Nattmodus
            else StyleDictionaryColor.colorNoRedLadder500Dagmodus

    /**
     * colorNoRedLadder450 is listed between the 500 and 400 steps. Like the others it is an
     * independent property with its own pair, and no step is interpolated from its neighbours.
     */
    val colorNoRedLadder450: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder450Nattmodus
            else StyleDictionaryColor.colorNoRedLadder450Dagmodus

    val colorNoRedLadder400: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder400Nattmodus
            else StyleDictionaryColor.colorNoRedLadder400Dagmodus

    val colorNoRedLadder300: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder300Nattmodus
            else StyleDictionaryColor.colorNoRedLadder300Dagmodus

    val colorNoRedLadder200: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder200Nattmodus
            else StyleDictionaryColor.colorNoRedLadder200Dagmodus

    val colorNoRedLadder100: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder100Nattmodus
            else StyleDictionaryColor.colorNoRedLadder100Dagmodus

    /**
     * colorNoRedLadder50 ends the red ladder. Nothing ties the ladder steps together, so adding a
     * new step means writing another getter and adding its two backing members.
     */
    val colorNoRedLadder50: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoRedLadder50Nattmodus
            else StyleDictionaryColor.colorNoRedLadder50Dagmodus

    /**
     * colorNoCoreBlueLadder7580 has a longer numeric suffix than the other blue ladder entries but
     * is handled the same way. Callers must use this exact name, since no lookup by number exists.
     */
    val colorNoCoreBlueLadder7580: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder7580Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder7580Dagmodus

    val colorNoCoreBlueLadder950: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder950Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder950Dagmodus

    val colorNoCoreBlueLadder900: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder900Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder900Dagmodus

    val colorNoCoreBlueLadder800: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder800Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder800Dagmodus

    val colorNoCoreBlueLadder700: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder700Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder700Dagmodus

    val colorNoCoreBlueLadder600: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder600Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder600Dagmodus

    val colorNoCoreBlueLadder500: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder500Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder500Dagmodus

    val colorNoCoreBlueLadder400: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder400Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder400Dagmodus

    val colorNoCoreBlueLadder300: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder300Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder300Dagmodus

    val colorNoCoreBlueLadder200: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder200Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder200Dagmodus

    val colorNoCoreBlueLadder100: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder100Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder100Dagmodus

    /**
     * colorNoCoreBlueLadder50 closes the blue ladder. As elsewhere, the light and dark values are
     * fixed at build time on StyleDictionaryColor, and only the branch between them is chosen at
     * run time.
     */
    val colorNoCoreBlueLadder50: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlueLadder50Nattmodus
            else StyleDictionaryColor.colorNoCoreBlueLadder50Dagmodus

    /**
     * The grey getters that follow use the spelling "Gray", as do their backing members. Any
     * renaming has to keep each property and its two StyleDictionaryColor names matched, or the
     * build breaks.
     */
    val colorNoGray80050: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoGray80050Nattmodus
            else StyleDictionaryColor.colorNoGray80050Dagmodus

    val colorNoGray70050: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoGray70050Nattmodus
            else StyleDictionaryColor.colorNoGray70050Dagmodus

    val colorNoGray600300: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoGray600300Nattmodus
            else StyleDictionaryColor.colorNoGray600300Dagmodus

    /**
     * colorNoGray600NoGray50 and colorNoGray600100 are distinct properties with distinct backing
     * pairs. Their results are independent even if the names suggest a related shade.
     */
    val colorNoGray600NoGray50: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoGray600NoGray50Nattmodus
            else StyleDictionaryColor.colorNoGray600NoGray50Dagmodus

    val colorNoGray600100: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoGray600100Nattmodus
            else StyleDictionaryColor.colorNoGray600100Dagmodus

    val colorNoGray100900: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoGray100900Nattmodus
            else StyleDictionaryColor.colorNoGray100900Dagmodus

    val colorNoGray50800: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoGray50800Nattmodus
            else StyleDictionaryColor.colorNoGray50800Dagmodus

    val colorNoGray700NoGray50: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoGray700NoGray50Nattmodus
            else StyleDictionaryColor.colorNoGray700NoGray50Dagmodus

    /**
     * This getter is split across lines only for length; its branch works like
     * colorNoGray700NoGray50 above. It reads a different pair, though, so the two properties can
     * resolve to different colours.
     */
    val colorNoGray700NoGray50Riktig: Color
        @Composable
        get() =
            if (isSystemInDarkTheme())
                StyleDictionaryColor.colorNoGray700NoGray50RiktigNattmodus
            else StyleDictionaryColor.colorNoGray700NoGray50RiktigDagmodus

    val colorNoGray200NoGray600: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoGray200NoGray600Nattmodus
            else StyleDictionaryColor.colorNoGray200NoGray600Dagmodus

    val colorNoGray200800: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoGray200800Nattmodus
            else StyleDictionaryColor.colorNoGray200800Dagmodus

    /**
     * The core blue getters from here on are again one property per pair. Each read costs one
     * theme check and one field access, with no allocation beyond what those calls do.
     */
    val colorNoCoreBlue950100: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue950100Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue950100Dagmodus

    val colorNoCoreBlue900600: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue900600Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue900600Dagmodus

    val colorNoCoreBlue800100: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue800100Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue800100Dagmodus

    val colorNoCoreBlue80050: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue80050Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue80050Dagmodus

    val colorNoCoreBlue700400: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue700400Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue700400Dagmodus

    val colorNoCoreBlue700200: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue700200Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue700200Dagmodus

    val colorNoCoreBlue600300: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue600300Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue600300Dagmodus

    val colorNoCoreBlue600100: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue600100Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue600100Dagmodus

    /**
     * colorNoCoreBlue200900, colorNoCoreBlue100900 and colorNoCoreBlue100800 differ by a single
     * digit in places. The code gives no indication that they are interchangeable, so pick by
     * exact name.
     */
    val colorNoCoreBlue200900: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue200900Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue200900Dagmodus

    val colorNoCoreBlue100900: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue100900Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue100900Dagmodus

    val colorNoCoreBlue100800: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue100800Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue100800Dagmodus

    val colorNoCoreBlue100200: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue100200Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue100200Dagmodus

    val colorNoCoreBlue50900: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue50900Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue50900Dagmodus

    val colorNoCoreBlue50800: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoCoreBlue50800Nattmodus
            else StyleDictionaryColor.colorNoCoreBlue50800Dagmodus

    /**
     * Color in Compose is a value class. These getters hand back the value stored on
     * StyleDictionaryColor without creating or adjusting a colour themselves, so alpha and channel
     * values come through unchanged.
     */
    val colorNoWhite950: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoWhite950Nattmodus
            else StyleDictionaryColor.colorNoWhite950Dagmodus

    val colorNoWhite900: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoWhite900Nattmodus
            else StyleDictionaryColor.colorNoWhite900Dagmodus

    val colorNoWhite800: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoWhite800Nattmodus
            else StyleDictionaryColor.colorNoWhite800Dagmodus

    /**
     * Text colour follows the same branch as every other token. Keeping text and background tokens
     * readable together depends on choosing matching tokens at the call site, because nothing here
     * pairs them.
     */
    val colorNoText950100: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoText950100Nattmodus
            else StyleDictionaryColor.colorNoText950100Dagmodus

    /**
     * colorNoBackground50960 reads the system theme on every access like the rest. A background
     * drawn with it switches together with any text colour read in the same recomposition.
     */
    val colorNoBackground50960: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoBackground50960Nattmodus
            else StyleDictionaryColor.colorNoBackground50960Dagmodus

    /**
     * This is the last token in the object. A new token would follow this same getter shape, with
     * its own Nattmodus and Dagmodus members added on StyleDictionaryColor.
     */
    val colorNoBackgroundWhite960: Color
        @Composable
        get() =
            if (isSystemInDarkTheme()) StyleDictionaryColor.colorNoBackgroundWhite960Nattmodus
            else StyleDictionaryColor.colorNoBackgroundWhite960Dagmodus
}
