/*
 * Holds the app's colour tokens as fixed Compose Color constants in one object, in two tiers. The
 * first tier gives every ramp step an opaque ARGB literal. The second tier names paired Nattmodus
 * and Dagmodus values, and most of them point back at the first tier, often through chains of
 * other second-tier aliases. Nothing here chooses between the pairs; callers read whichever val
 * they need. Kotlin initializes an object's properties from top to bottom, so each alias must stay
 * below every val it reads, and that rule decides where new entries can go.
 */
package no.renrolor.mobil.designtokens

import androidx.compose.ui.graphics.Color

/**
 * As a singleton, every val is built once, on first access to the object, and then shared. All are
 * read-only, so changing a colour means editing its declaration.
 */
object StyleDictionaryColor {

    // --- Level 1: Base Palette ---
    val colorNrkGray950 = Color(0xFF131317)
    val colorNrkGray900 = Color(0xFF1D1D21)
    val colorNrkGray800 = Color(0xFF36363B)
    val colorNrkGray700 = Color(0xFF56565C)
    val colorNrkGray600 = Color(0xFF666669)
    val colorNrkGray500 = Color(0xFF818082)
    val colorNrkGray400 = Color(0xFF9B9A9B)
    val colorNrkGray300 = Color(0xFFB6B3B4)
    val colorNrkGray200 = Color(0xFFD0CDCD)
    val colorNrkGray100 = Color(0xFFEBE7E6)
    val colorNrkGray50 = Color(0xFFF7F4F2)
    val colorNrkPurple950 = Color(0xFF18052E)
    val colorNrkPurple900 = Color(0xFF2B0B4F)
    val colorNrkPurple800 = Color(0xFF481581)
    val colorNrkPurple700 = Color(0xFF641FB3)
    val colorNrkPurple600 = Color(0xFF8129E5)
    val colorNrkPurple500 = Color(0xFF9951EA)
    val colorNrkPurple400 = Color(0xFFB079F0)
    val colorNrkPurple300 = Color(0xFFC8A1F5)
    val colorNrkPurple200 = Color(0xFFDBBFFA)
    val colorNrkPurple100 = Color(0xFFEEDEFF)
    val colorNrkPurple50 = Color(0xFFF8F1FF)
    val colorNrkCoolPink950 = Color(0xFF260026)
    val colorNrkCoolPink900 = Color(0xFF3B023B)
    val colorNrkCoolPink800 = Color(0xFF6B046A)
    val colorNrkCoolPink700 = Color(0xFF9C069A)
    val colorNrkCoolPink600 = Color(0xFFCC08C9)
    val colorNrkCoolPink500 = Color(0xFFD533D2)
    val colorNrkCoolPink400 = Color(0xFFDD5EDB)
    val colorNrkCoolPink300 = Color(0xFFE689E4)
    val colorNrkCoolPink200 = Color(0xFFEFB4ED)
    val colorNrkCoolPink100 = Color(0xFFF7DFF6)
    val colorNrkCoolPink50 = Color(0xFFFFF0FE)
    val colorNrkWarmPink950 = Color(0xFF2E0017)
    val colorNrkWarmPink900 = Color(0xFF450022)
    val colorNrkWarmPink800 = Color(0xFF78003D)
    val colorNrkWarmPink700 = Color(0xFFAB0058)
    val colorNrkWarmPink600 = Color(0xFFDE0072)
    val colorNrkWarmPink500 = Color(0xFFF72C94)
    val colorNrkWarmPink400 = Color(0xFFF958AB)
    val colorNrkWarmPink300 = Color(0xFFFB84C1)
    val colorNrkWarmPink200 = Color(0xFFFDAFD7)
    val colorNrkWarmPink100 = Color(0xFFFFDBEE)
    val colorNrkWarmPink50 = Color(0xFFFFF0F7)
    val colorNrkRed950 = Color(0xFF290103)
    val colorNrkRed900 = Color(0xFF450502)
    val colorNrkRed800 = Color(0xFF7B0A02)
    val colorNrkRed700 = Color(0xFFB21002)
    val colorNrkRed600 = Color(0xFFE81502)
    val colorNrkRed500 = Color(0xFFF34531)
    /**
     * Red450 is an extra step between 500 and 400. Only the Red Ladder's 500 Nattmodus token reads
     * it directly, and 450 Dagmodus reads it through that token.
     */
    val colorNrkRed450 = Color(0xFFFF5D46)
    val colorNrkRed400 = Color(0xFFFF7461)
    val colorNrkRed300 = Color(0xFFFF9E8F)
    val colorNrkRed200 = Color(0xFFFFC7BD)
    val colorNrkRed100 = Color(0xFFFFDDD6)
    val colorNrkRed50 = Color(0xFFFFF2EE)
    val colorNrkWarmOrange950 = Color(0xFF210C00)
    val colorNrkWarmOrange900 = Color(0xFF401A00)
    val colorNrkWarmOrange800 = Color(0xFF7C3500)
    val colorNrkWarmOrange700 = Color(0xFFB94F00)
    val colorNrkWarmOrange600 = Color(0xFFF56A00)
    val colorNrkWarmOrange500 = Color(0xFFFF852E)
    val colorNrkWarmOrange400 = Color(0xFFFF9C54)
    val colorNrkWarmOrange300 = Color(0xFFFFB37A)
    val colorNrkWarmOrange200 = Color(0xFFFFC9A1)
    val colorNrkWarmOrange100 = Color(0xFFFFE0C7)
    val colorNrkWarmOrange50 = Color(0xFFFFF3E8)
    val colorNrkCoolOrange950 = Color(0xFF1C0F00)
    val colorNrkCoolOrange900 = Color(0xFF402400)
    val colorNrkCoolOrange800 = Color(0xFF774900)
    val colorNrkCoolOrange700 = Color(0xFFAE6D00)
    val colorNrkCoolOrange600 = Color(0xFFE59100)
    val colorNrkCoolOrange500 = Color(0xFFFFA90A)
    val colorNrkCoolOrange400 = Color(0xFFFEB937)
    val colorNrkCoolOrange300 = Color(0xFFFEC864)
    val colorNrkCoolOrange200 = Color(0xFFFDD791)
    val colorNrkCoolOrange100 = Color(0xFFFCE6BD)
    val colorNrkCoolOrange50 = Color(0xFFFEF3DD)
    val colorNrkYellow950 = Color(0xFF1A1500)
    val colorNrkYellow900 = Color(0xFF332A00)
    val colorNrkYellow800 = Color(0xFF746500)
    val colorNrkYellow700 = Color(0xFFB5A000)
    val colorNrkYellow600 = Color(0xFFDAC100)
    val colorNrkYellow500 = Color(0xFFFFE100)
    val colorNrkYellow400 = Color(0xFFFFEA05)
    val colorNrkYellow300 = Color(0xFFFFEF3A)
    val colorNrkYellow200 = Color(0xFFFFF36E)
    val colorNrkYellow100 = Color(0xFFFFF7A3)
    val colorNrkYellow50 = Color(0xFFFBF8CB)
    val colorNrkWarmGreen950 = Color(0xFF121700)
    val colorNrkWarmGreen900 = Color(0xFF232905)
    val colorNrkWarmGreen800 = Color(0xFF4C5610)
    val colorNrkWarmGreen700 = Color(0xFF75831A)
    val colorNrkWarmGreen600 = Color(0xFF9EB025)
    val colorNrkWarmGreen500 = Color(0xFFB7CC2B)
    val colorNrkWarmGreen400 = Color(0xFFC4D64D)
    val colorNrkWarmGreen300 = Color(0xFFD2DF6E)
    val colorNrkWarmGreen200 = Color(0xFFDFE990)
    val colorNrkWarmGreen100 = Color(0xFFECF2B2)
    val colorNrkWarmGreen50 = Color(0xFFF5F7D9)
    val colorNrkCoolGreen950 = Color(0xFF001A04)
    val colorNrkCoolGreen900 = Color(0xFF052B0E)
    val colorNrkCoolGreen800 = Color(0xFF0C551F)
    val colorNrkCoolGreen700 = Color(0xFF138031)
    val colorNrkCoolGreen600 = Color(0xFF10A339)
    val colorNrkCoolGreen500 = Color(0xFF37B359)
    val colorNrkCoolGreen400 = Color(0xFF5DC479)
    val colorNrkCoolGreen300 = Color(0xFF83D499)
    val colorNrkCoolGreen200 = Color(0xFFAAE4B9)
    val colorNrkCoolGreen100 = Color(0xFFD0F5D9)
    val colorNrkCoolGreen50 = Color(0xFFE8F7EB)
    val colorNrkWarmMint950 = Color(0xFF011C18)
    val colorNrkWarmMint900 = Color(0xFF022C25)
    val colorNrkWarmMint800 = Color(0xFF064E42)
    val colorNrkWarmMint700 = Color(0xFF0A705F)
    val colorNrkWarmMint600 = Color(0xFF0E927C)
    val colorNrkWarmMint500 = Color(0xFF10AB92)
    val colorNrkWarmMint400 = Color(0xFF12C4A7)
    val colorNrkWarmMint300 = Color(0xFF4BD5BE)
    val colorNrkWarmMint200 = Color(0xFF85E6D6)
    val colorNrkWarmMint100 = Color(0xFFBEF7ED)
    val colorNrkWarmMint50 = Color(0xFFDCFAF5)
    val colorNrkCoolMint950 = Color(0xFF001C21)
    val colorNrkCoolMint900 = Color(0xFF00272E)
    val colorNrkCoolMint800 = Color(0xFF004952)
    val colorNrkCoolMint700 = Color(0xFF006C79)
    val colorNrkCoolMint600 = Color(0xFF0090A0)
    val colorNrkCoolMint500 = Color(0xFF00B3C7)
    val colorNrkCoolMint400 = Color(0xFF00C4D8)
    val colorNrkCoolMint300 = Color(0xFF00D5E9)
    val colorNrkCoolMint200 = Color(0xFF85E4ED)
    val colorNrkCoolMint100 = Color(0xFFCBF4F7)
    val colorNrkCoolMint50 = Color(0xFFE2FAFB)
    val colorNrkAltBlue950 = Color(0xFF021A26)
    val colorNrkAltBlue900 = Color(0xFF012738)
    val colorNrkAltBlue800 = Color(0xFF01405C)
    val colorNrkAltBlue700 = Color(0xFF015F88)
    val colorNrkAltBlue600 = Color(0xFF007EB4)
    val colorNrkAltBlue500 = Color(0xFF009DE0)
    val colorNrkAltBlue400 = Color(0xFF35B1E7)
    val colorNrkAltBlue300 = Color(0xFF6AC6EE)
    val colorNrkAltBlue200 = Color(0xFF9FDAF5)
    val colorNrkAltBlue100 = Color(0xFFD4EEFC)
    val colorNrkAltBlue50 = Color(0xFFE8F7FF)
    val colorNrkCoreBlue950 = Color(0xFF061629)
    val colorNrkCoreBlue900 = Color(0xFF0A2343)
    val colorNrkCoreBlue800 = Color(0xFF0C366C)
    /**
     * CoreBlue750 is an extra step between 800 and 700, read by the blue ladder's 7580 Dagmodus
     * token and, through that, its 300 Nattmodus step. The same ARGB value is typed again as a
     * bare literal for colorAppNavIconColorPressedNattmodus, so changing one does not change the
     * other.
     */
    val colorNrkCoreBlue750 = Color(0xFF073B84)
    val colorNrkCoreBlue700 = Color(0xFF114F9D)
    val colorNrkCoreBlue600 = Color(0xFF1767CE)
    val colorNrkCoreBlue500 = Color(0xFF3D81D8)
    val colorNrkCoreBlue400 = Color(0xFF649BE2)
    val colorNrkCoreBlue300 = Color(0xFF8BB5EB)
    val colorNrkCoreBlue200 = Color(0xFFB2CFF5)
    val colorNrkCoreBlue100 = Color(0xFFD9E9FF)
    val colorNrkCoreBlue50 = Color(0xFFEEF5FF)
    val colorNrkBlack = Color(0xFF000000)
    val colorNrkWhite = Color(0xFFFFFFFF)

    // --- Level 2: Theme Specific Colors ---
    val colorNoCoreBlue600700Nattmodus = colorNrkCoreBlue700
    val colorNoCoreBlue600700Dagmodus = colorNrkCoreBlue600

    // NAV Specific
    val colorAppNavLinkColorNattmodus = colorNrkCoreBlue200
    val colorAppNavLinkColorDagmodus = colorNrkCoreBlue500
    val colorAppNavLogoColorNattmodus = colorNrkCoreBlue50
    val colorAppNavLogoColorDagmodus = colorNrkBlack
    /**
     * This literal is not in the base palette. The same value is typed again for the two
     * background Nattmodus tokens below, as three independent constants.
     */
    val colorAppNavBgNattmodus = Color(0xFF030F1E)
    val colorAppNavBgDagmodus = colorNrkCoreBlue50
    val colorAppNavIconColorPressedNattmodus = Color(0xFF073B84)
    val colorAppNavIconColorPressedDagmodus = colorNoCoreBlue600700Dagmodus
    val colorAppNavIconColorSelectedNattmodus = colorNrkCoreBlue300
    /**
     * Selected reads Pressed, which reads 600700Dagmodus, so both end at CoreBlue600. Retargeting
     * the pressed colour also moves the selected one, the blue ladder's 600 Dagmodus step and
     * everything that reads it.
     */
    val colorAppNavIconColorSelectedDagmodus = colorAppNavIconColorPressedDagmodus
    val colorAppNavIconColorUnselectedNattmodus = colorNrkCoreBlue100
    val colorAppNavIconColorUnselectedDagmodus = colorNrkGray500

    // Background
    val colorNoBackground50960Nattmodus = Color(0xFF030F1E)
    val colorNoBackgroundWhite960Nattmodus = Color(0xFF030F1E)
    val colorNoBackgroundWhite960Dagmodus = colorNrkWhite

    // Red
    val colorNoRed80050Nattmodus = colorNrkRed50
    val colorNoRed80050Dagmodus = colorNrkRed800
    /**
     * The two Red pairs swap values. 50800 Nattmodus reads 80050 Dagmodus (Red800), and 50800
     * Dagmodus reads 80050 Nattmodus (Red50).
     */
    val colorNoRed50800Nattmodus = colorNoRed80050Dagmodus
    val colorNoRed50800Dagmodus = colorNoRed80050Nattmodus

    // Green
    val colorNoCoolGreen700100Nattmodus = colorNrkCoolGreen100
    val colorNoCoolGreen700100Dagmodus = colorNrkCoolGreen700
    /**
     * After the first pair, each green alias goes through earlier green aliases instead of the
     * base palette. Tracing colorNoCoolGreen700800Dagmodus gives 100700Nattmodus, then
     * 700100Dagmodus, ending at CoolGreen700.
     */
    val colorNoCoolGreen100800Nattmodus = colorNrkCoolGreen800
    val colorNoCoolGreen100800Dagmodus = colorNoCoolGreen700100Nattmodus
    val colorNoCoolGreen100700Nattmodus = colorNoCoolGreen700100Dagmodus
    val colorNoCoolGreen100700Dagmodus = colorNoCoolGreen100800Dagmodus
    val colorNoCoolGreen700800Nattmodus = colorNoCoolGreen100800Nattmodus
    val colorNoCoolGreen700800Dagmodus = colorNoCoolGreen100700Nattmodus

    /**
     * The Dagmodus side of this pair resolves to a gray, Gray500, not a blue. Tracing
     * 20050Dagmodus gives 50200Nattmodus, then Grey500CoreBlue200Nattmodus, then the NAV link
     * colour, ending at CoreBlue200.
     */
    val colorNoCoreGrey500CoreBlue200Nattmodus = colorAppNavLinkColorNattmodus
    val colorNoCoreGrey500CoreBlue200Dagmodus = colorAppNavIconColorUnselectedDagmodus
    val colorNoCoreBlue50200Nattmodus = colorNoCoreGrey500CoreBlue200Nattmodus
    val colorNoCoreBlue50200Dagmodus = colorAppNavBgDagmodus
    val colorNoCoreBlue20050Nattmodus = colorNoCoreBlue50200Dagmodus
    val colorNoCoreBlue20050Dagmodus = colorNoCoreBlue50200Nattmodus

    // Red Ladder
    val colorNoRedLadder950Nattmodus = colorNoRed50800Dagmodus
    val colorNoRedLadder950Dagmodus = colorNrkRed950
    val colorNoRedLadder900Nattmodus = colorNrkRed100
    val colorNoRedLadder900Dagmodus = colorNrkRed900
    val colorNoRedLadder800Nattmodus = colorNrkRed200
    val colorNoRedLadder800Dagmodus = colorNoRed50800Nattmodus
    val colorNoRedLadder700Nattmodus = colorNrkRed300
    val colorNoRedLadder700Dagmodus = colorNrkRed700
    val colorNoRedLadder600Nattmodus = colorNrkRed400
    val colorNoRedLadder600Dagmodus = colorNrkRed600
    val colorNoRedLadder500Nattmodus = colorNrkRed450
    val colorNoRedLadder500Dagmodus = colorNrkRed500
    /**
     * From 450 down, each step swaps the halves of a higher step: 450 with 500, 400 with 600, 300
     * with 700, 200 with 800, 100 with 900 and 50 with 950. So 450 Nattmodus resolves to Red500
     * and 450 Dagmodus to Red450.
     */
    val colorNoRedLadder450Nattmodus = colorNoRedLadder500Dagmodus
    val colorNoRedLadder450Dagmodus = colorNoRedLadder500Nattmodus
    val colorNoRedLadder400Nattmodus = colorNoRedLadder600Dagmodus
    val colorNoRedLadder400Dagmodus = colorNoRedLadder600Nattmodus
    val colorNoRedLadder300Nattmodus = colorNoRedLadder700Dagmodus
    val colorNoRedLadder300Dagmodus = colorNoRedLadder700Nattmodus
    val colorNoRedLadder200Nattmodus = colorNoRedLadder800Dagmodus
    val colorNoRedLadder200Dagmodus = colorNoRedLadder800Nattmodus
    val colorNoRedLadder100Nattmodus = colorNoRedLadder900Dagmodus
    val colorNoRedLadder100Dagmodus = colorNoRedLadder900Nattmodus
    val colorNoRedLadder50Nattmodus = colorNoRedLadder950Dagmodus
    val colorNoRedLadder50Dagmodus = colorNoRedLadder950Nattmodus

    // Blue Ladder
    val colorNoCoreBlueLadder7580Nattmodus = colorAppNavIconColorSelectedNattmodus
    val colorNoCoreBlueLadder7580Dagmodus = colorNrkCoreBlue750
    /**
     * Traced, 950 Nattmodus reads 20050Nattmodus, then 50200Dagmodus, then colorAppNavBgDagmodus,
     * ending at CoreBlue50.
     */
    val colorNoCoreBlueLadder950Nattmodus = colorNoCoreBlue20050Nattmodus
    val colorNoCoreBlueLadder950Dagmodus = colorNrkCoreBlue950
    val colorNoCoreBlueLadder900Nattmodus = colorAppNavIconColorUnselectedNattmodus
    val colorNoCoreBlueLadder900Dagmodus = colorNrkCoreBlue900
    val colorNoCoreBlueLadder800Nattmodus = colorNoCoreBlue20050Dagmodus
    val colorNoCoreBlueLadder800Dagmodus = colorNrkCoreBlue800
    val colorNoCoreBlueLadder700Nattmodus = colorNrkCoreBlue400
    val colorNoCoreBlueLadder700Dagmodus = colorNoCoreBlue600700Nattmodus
    val colorNoCoreBlueLadder600Nattmodus = colorAppNavLinkColorDagmodus
    val colorNoCoreBlueLadder600Dagmodus = colorAppNavIconColorSelectedDagmodus
    /**
     * From 500 down, each Dagmodus step resolves to the same-numbered CoreBlue and each Nattmodus
     * step to its mirror. For example, 500 Nattmodus is CoreBlue600 and 500 Dagmodus is
     * CoreBlue500.
     */
    val colorNoCoreBlueLadder500Nattmodus = colorNoCoreBlueLadder600Dagmodus
    val colorNoCoreBlueLadder500Dagmodus = colorNoCoreBlueLadder600Nattmodus
    val colorNoCoreBlueLadder400Nattmodus = colorNoCoreBlueLadder700Dagmodus
    val colorNoCoreBlueLadder400Dagmodus = colorNoCoreBlueLadder700Nattmodus
    val colorNoCoreBlueLadder300Nattmodus = colorNoCoreBlueLadder7580Dagmodus
    val colorNoCoreBlueLadder300Dagmodus = colorNoCoreBlueLadder7580Nattmodus
    val colorNoCoreBlueLadder200Nattmodus = colorNoCoreBlueLadder800Dagmodus
    val colorNoCoreBlueLadder200Dagmodus = colorNoCoreBlueLadder800Nattmodus
    val colorNoCoreBlueLadder100Nattmodus = colorNoCoreBlueLadder900Dagmodus
    val colorNoCoreBlueLadder100Dagmodus = colorNoCoreBlueLadder900Nattmodus
    val colorNoCoreBlueLadder50Nattmodus = colorNoCoreBlueLadder950Dagmodus
    val colorNoCoreBlueLadder50Dagmodus = colorNoCoreBlueLadder950Nattmodus

    // Gray
    val colorNoGray80050Nattmodus = colorNoCoreBlueLadder50Dagmodus
    val colorNoGray80050Dagmodus = colorNrkGray800
    val colorNoGray70050Nattmodus = colorNoGray80050Nattmodus
    val colorNoGray70050Dagmodus = colorNrkGray700
    val colorNoGray600300Nattmodus = colorNoCoreBlueLadder300Dagmodus
    val colorNoGray600300Dagmodus = colorNrkGray600

    // Alias Gray
    val colorNoGray600NoGray50Nattmodus = colorNrkGray50
    val colorNoGray600NoGray50Dagmodus = colorNoGray600300Dagmodus

    val colorNoGray600100Nattmodus = colorNoCoreBlueLadder100Dagmodus
    val colorNoGray600100Dagmodus = colorNoGray600NoGray50Dagmodus
    val colorNoGray100900Nattmodus = colorNoCoreBlueLadder100Nattmodus
    val colorNoGray100900Dagmodus = colorNrkGray100
    val colorNoGray50800Nattmodus = colorNoCoreBlueLadder200Nattmodus
    val colorNoGray50800Dagmodus = colorNoGray600NoGray50Nattmodus
    val colorNoGray700NoGray50Nattmodus = colorNoGray50800Dagmodus
    val colorNoGray700NoGray50Dagmodus = colorNoGray70050Dagmodus
    /**
     * The Riktig pair copies the 700NoGray50 pair directly, so the two pairs always hold the same
     * colours.
     */
    val colorNoGray700NoGray50RiktigNattmodus = colorNoGray700NoGray50Nattmodus
    val colorNoGray700NoGray50RiktigDagmodus = colorNoGray700NoGray50Dagmodus
    /**
     * Traced, 200NoGray600 Nattmodus reads 600100Dagmodus, then 600NoGray50Dagmodus, then
     * 600300Dagmodus, ending at Gray600.
     */
    val colorNoGray200NoGray600Nattmodus = colorNoGray600100Dagmodus
    val colorNoGray200NoGray600Dagmodus = colorNrkGray200
    val colorNoGray200800Nattmodus = colorNoGray50800Nattmodus
    val colorNoGray200800Dagmodus = colorNoGray200NoGray600Dagmodus

    // Blue Hierarchy
    val colorNoCoreBlue950100Nattmodus = colorNoGray600100Nattmodus
    val colorNoCoreBlue950100Dagmodus = colorNoCoreBlueLadder50Nattmodus
    val colorNoCoreBlue900600Nattmodus = colorNoCoreBlueLadder500Nattmodus
    val colorNoCoreBlue900600Dagmodus = colorNoGray100900Nattmodus
    val colorNoCoreBlue800100Nattmodus = colorNoCoreBlue950100Nattmodus
    val colorNoCoreBlue800100Dagmodus = colorNoGray200800Nattmodus
    val colorNoCoreBlue80050Nattmodus = colorNoGray70050Nattmodus
    val colorNoCoreBlue80050Dagmodus = colorNoCoreBlue800100Dagmodus
    val colorNoCoreBlue700400Nattmodus = colorNoCoreBlueLadder400Dagmodus
    val colorNoCoreBlue700400Dagmodus = colorNoCoreBlueLadder400Nattmodus
    val colorNoCoreBlue700200Nattmodus = colorNoCoreBlueLadder200Dagmodus
    val colorNoCoreBlue700200Dagmodus = colorNoCoreBlue700400Dagmodus
    val colorNoCoreBlue600300Nattmodus = colorNoGray600300Nattmodus
    val colorNoCoreBlue600300Dagmodus = colorNoCoreBlue900600Nattmodus
    val colorNoCoreBlue600100Nattmodus = colorNoCoreBlue800100Nattmodus
    val colorNoCoreBlue600100Dagmodus = colorNoCoreBlue600300Dagmodus
    /**
     * Traced, 200900 Nattmodus reads 900600Dagmodus, then gray 100900Nattmodus, then the blue
     * ladder's 100 Nattmodus and 900 Dagmodus steps, ending at CoreBlue900.
     */
    val colorNoCoreBlue200900Nattmodus = colorNoCoreBlue900600Dagmodus
    val colorNoCoreBlue200900Dagmodus = colorNoCoreBlue700200Nattmodus
    val colorNoCoreBlue100900Nattmodus = colorNoCoreBlue200900Nattmodus
    val colorNoCoreBlue100900Dagmodus = colorNoCoreBlue600100Nattmodus
    val colorNoCoreBlue100800Nattmodus = colorNoCoreBlue80050Dagmodus
    val colorNoCoreBlue100800Dagmodus = colorNoCoreBlue100900Dagmodus
    val colorNoCoreBlue100200Nattmodus = colorNoCoreBlue200900Dagmodus
    val colorNoCoreBlue100200Dagmodus = colorNoCoreBlue100800Dagmodus
    val colorNoCoreBlue50900Nattmodus = colorNoCoreBlue100900Nattmodus
    val colorNoCoreBlue50900Dagmodus = colorNoCoreBlue80050Nattmodus
    val colorNoCoreBlue50800Nattmodus = colorNoCoreBlue100800Nattmodus
    val colorNoCoreBlue50800Dagmodus = colorNoCoreBlue50900Dagmodus

    // Background/Text/White
    val colorNoWhite950Nattmodus = colorNoCoreBlue950100Dagmodus
    val colorNoWhite950Dagmodus = colorNrkWhite
    val colorNoWhite900Nattmodus = colorNoCoreBlue50900Nattmodus
    val colorNoWhite900Dagmodus = colorNoWhite950Dagmodus
    val colorNoWhite800Nattmodus = colorNoCoreBlue50800Nattmodus
    val colorNoWhite800Dagmodus = colorNoWhite900Dagmodus
    /**
     * The text pair resolves to CoreBlue100 for Nattmodus and to CoreBlue950 for Dagmodus, the
     * latter through the white 950 Nattmodus token above.
     */
    val colorNoText950100Nattmodus = colorNoCoreBlue100200Dagmodus
    val colorNoText950100Dagmodus = colorNoWhite950Nattmodus
    /**
     * This resolves to CoreBlue50 through 50800Dagmodus, 50900Dagmodus and the gray and ladder
     * tokens behind them. It must stay below all of them, which is why it sits apart from its
     * Nattmodus partner.
     */
    val colorNoBackground50960Dagmodus = colorNoCoreBlue50800Dagmodus

}
