/*
 * Theme data for display: an optional image and description, plus two required colors.
 */
package no.renrolor.mobil.app.view.screenmodels

import androidx.compose.ui.graphics.Color

data class ThemeScreenModel(
    val image: ImagesScreenModel? = null,
    val imageDescription: String? = null,
    val backgroundColor: Color,
    val foregroundColor: Color
)
