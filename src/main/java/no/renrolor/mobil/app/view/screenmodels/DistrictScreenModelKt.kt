/*
 * Maps a domain Category to a DistrictScreenModel, copying its fields and always applying one
 * fixed background color.
 */
package no.renrolor.mobil.app.view.screenmodels

import androidx.compose.ui.graphics.Color
import no.renrolor.mobil.app.model.domain.Category

fun Category.toDistrictScreenModel(): DistrictScreenModel =
    DistrictScreenModel(
        id = id,
        title = title,
        webViewUrl = webViewUrl,
        backgroundColor = Color(0xFF1467CE)
    )
