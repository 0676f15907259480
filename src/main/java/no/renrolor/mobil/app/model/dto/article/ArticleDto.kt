/*
 * Holds an article's id, publish date, canonical link and front-page plug, each of which may be
 * null.
 */
package no.renrolor.mobil.app.model.dto.article

import java.util.Date

import no.renrolor.mobil.app.model.dto.plug.PlugDto

data class ArticleDto(
        val id: String? = null,
        val published: Date? = null,
        val canonicalUrl: String? = null,
        val frontPage: PlugDto? = null
)
