/*
 * Copies a crop DTO's url, image id and aspect into a CropScreenModel unchanged.
 */
package no.renrolor.mobil.app.view.screenmodels

import no.renrolor.mobil.app.model.dto.plug.plugelement.CropDto

fun CropDto.toScreenModel(): CropScreenModel {
    return CropScreenModel(
        url = url,
        imageId = imageId,
        aspect = aspect,
    )
}
