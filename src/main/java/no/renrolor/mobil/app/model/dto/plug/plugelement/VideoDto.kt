package no.renrolor.mobil.app.model.dto.plug.plugelement

/**
 * A video; remoteId is its program id in the programme API.
 */
data class VideoDto(
    val remoteId: String? = null
) : PlugElementDto
