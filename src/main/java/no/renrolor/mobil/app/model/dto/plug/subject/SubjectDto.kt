package no.renrolor.mobil.app.model.dto.plug.subject

import no.renrolor.mobil.app.model.dto.plug.plugelement.TextDto

/**
 * A subject (story) a message belongs to; subscriptionChannel is its push topic.
 */
data class SubjectDto(
    val id: String? = null,
    val title: TextDto? = null,
    val canonicalUrl: String? = null,
    val subscriptionChannel: String? = null
)
