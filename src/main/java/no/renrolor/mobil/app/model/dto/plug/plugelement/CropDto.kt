package no.renrolor.mobil.app.model.dto.plug.plugelement

/**
 * One crop of an image: its url, image id and aspect ("16:9", "1:1", ...).
 */
data class CropDto(
    val url: String? = null,
    val imageId: String? = null,
    val aspect: String? = null
)
