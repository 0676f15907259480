package no.renrolor.mobil.app.model.dto.newscenter

import java.util.Date

import no.renrolor.mobil.app.model.dto.plug.plugelement.ImagesDto
import no.renrolor.mobil.app.model.dto.plug.plugelement.PlugElementDto
import no.renrolor.mobil.app.model.dto.plug.plugelement.TextDto
import no.renrolor.mobil.app.model.dto.plug.subject.SubjectDto

/**
 * One message of a news center: title, body elements, image and the subjects it belongs to.
 */
data class NewsCenterMessageDto(
    val id: String? = null,
    val title: TextDto? = null,
    val body: List<PlugElementDto>? = null,
    val images: ImagesDto? = null,
    val published: Date? = null,
    val subjects: List<SubjectDto>? = null
)
