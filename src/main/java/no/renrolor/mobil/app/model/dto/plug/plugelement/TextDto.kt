package no.renrolor.mobil.app.model.dto.plug.plugelement

import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Text, possibly holding HTML. Also used on its own (titles), without a "type" field.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
data class TextDto(
    val text: String? = null
) : PlugElementDto
