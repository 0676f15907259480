/*
 * Holds a category's colours and background image; both colours default to an empty string and the
 * image to null.
 */
package no.renrolor.mobil.app.model.dto.category

import no.renrolor.mobil.app.model.dto.plug.plugelement.ImagesDto

data class CategoryThemeDto(
        val backgroundColor: String? = "",
        val foregroundColor: String? = "",
        val backgroundImage: ImagesDto? = null
)
