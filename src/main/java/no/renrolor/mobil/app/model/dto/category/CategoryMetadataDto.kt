/*
 * Groups optional display data for a category: an image set, subtitle text and a list of buttons,
 * each null by default.
 */
package no.renrolor.mobil.app.model.dto.category

import no.renrolor.mobil.app.model.dto.plug.plugelement.ImagesDto
import no.renrolor.mobil.app.model.dto.plug.plugelement.TextDto

data class CategoryMetadataDto(
        val imageV2: ImagesDto? = null,
        val subTitle: TextDto? = null,
        val buttons: List<CategoryButtonDto>? = null
)
