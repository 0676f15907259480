/*
 * Pairs a required title with a required URL, both non-null strings.
 */
package no.renrolor.mobil.app.model.dto.category

data class ArticleExploreDto(
    val title: String,
    val url: String
)
