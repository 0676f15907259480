package no.renrolor.mobil.app.model.dto.category

/**
 * The explore page: accountability footer, highlighted articles, and every category with its theme.
 */
data class ExploreDto(
    val accountability: AccountabilityDto,
    val articles: List<ArticleExploreDto> = emptyList(),
    val categories: List<CategoryWrapper> = emptyList()
)
