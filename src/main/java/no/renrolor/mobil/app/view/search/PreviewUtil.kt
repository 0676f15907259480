package no.renrolor.mobil.app.view.search

import no.renrolor.mobil.app.model.HitNrknoDto
import no.renrolor.mobil.app.view.screenmodels.SearchItemScreenModel
import no.renrolor.mobil.app.view.screenmodels.toSearchItemScreenModel

/**
 * Preview image data of a search hit: the image's title, its alt text and the URL template of its
 * primary image. A null template means the hit has no image.
 */
data class SpacierContentDto(
    val titled: String?,
    val altText: String?,
    val primaryImageUrlTemplate: String?,
)

data class SpacierDto(
    val image: SpacierContentDto?,
)

/**
 * Builds search items for previews the way the search does: from an nrk.no hit through the
 * hit's mapper.
 */
internal object PreviewUtil {
    private val defaultSpacier = SpacierDto(
        image = SpacierContentDto(
            titled = "Illustrasjon",
            altText = "Illustrasjon",
            primaryImageUrlTemplate = "https://127.0.0.1/preview-image.jpg",
        ),
    )

    fun getSearchItem(
        title: String = "Mineralgruvene på Svalbard er i endring",
        description: String? = "Slutt naturkatastrofer i Nordens hus",
        date: String? = "2024-01-01T12:00:00Z",
        spacier: SpacierDto = defaultSpacier,
    ): SearchItemScreenModel =
        HitNrknoDto(
            url = "https://127.0.0.1/preview",
            title = title,
            description = description,
            date = date,
            type = "article",
            imagesByWidth = spacier.image?.primaryImageUrlTemplate?.let { mapOf(256 to listOf(it)) },
        ).toSearchItemScreenModel()
}
