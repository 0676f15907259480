/*
 * Display data for one district: id, title, optional web address and background color.
 */
package no.renrolor.mobil.app.view.screenmodels

import androidx.compose.ui.graphics.Color

data class DistrictScreenModel(
    val id: Int,
    val title: String,
    val webViewUrl: String?,
    val backgroundColor: Color
)
