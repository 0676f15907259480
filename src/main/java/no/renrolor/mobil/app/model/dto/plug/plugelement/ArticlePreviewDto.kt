package no.renrolor.mobil.app.model.dto.plug.plugelement

import java.util.Date

/**
 * A preview of another article inside a message body.
 */
data class ArticlePreviewDto(
    val id: String? = null,
    val title: TextDto? = null,
    val url: String? = null,
    val published: Date? = null,
    val images: ImagesDto? = null
) : PlugElementDto
