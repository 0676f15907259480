/*
 * Wraps an optional image, null by default, so Icon() carries none.
 */
package no.renrolor.mobil.app.model.dto.notification

import no.renrolor.mobil.app.model.dto.plug.plugelement.ImagesDto

data class Icon(
    val image: ImagesDto? = null,
)
