/*
 * Holds an article preview for the news center and maps its DTO into it.
 */
package no.renrolor.mobil.app.view.screenmodels

import no.renrolor.mobil.app.model.dto.plug.plugelement.ArticlePreviewDto

/**
 * An article linked from a news-center message.
 */
data class ArticlePreviewScreenModel(
    val title: String,
    val canonicalUrl: String? = null,
    val images: ImagesScreenModel? = null,
)

/**
 * A missing title or title text becomes an empty string, while url and images stay null when
 * absent.
 */
fun ArticlePreviewDto.toScreenModel(): ArticlePreviewScreenModel =
    ArticlePreviewScreenModel(
        title = title?.text.orEmpty(),
        canonicalUrl = url,
        images = images?.toScreenModel(),
    )
