/*
 * Holds four theme colors, a primary and a secondary for both dark and light mode.
 */
package no.renrolor.mobil.app.view.screenmodels

import androidx.compose.ui.graphics.Color

data class StyleScreenModel(
    val darkmodePrimary: Color,
    val darkmodeSecondary: Color,
    val lightmodePrimary: Color,
    val lightmodeSecondary: Color
)
