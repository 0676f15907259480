package no.renrolor.mobil.app.view.screenmodels

import kotlin.math.abs
import no.renrolor.mobil.app.model.HitNrknoDto
import no.renrolor.mobil.app.model.HitRadioTvDto

/**
 * One search hit. imagesByWidth maps image widths (px) to image URLs; date is already formatted.
 */
data class SearchItemScreenModel(
    val url: String,
    val title: String,
    val description: String? = null,
    val date: String? = null,
    val type: String? = null,
    val imagesByWidth: Map<Int, String>? = null,
)

/**
 * The URL of the image whose width is nearest to width; on ties the first one wins. Null without
 * images.
 */
fun SearchItemScreenModel.getImageUrl(width: Int): String? {
    val nearestWidth = imagesByWidth?.keys?.minByOrNull { abs(it - width) } ?: return null
    return imagesByWidth[nearestWidth]
}

/**
 * A hit from the site search; each width keeps its first image URL.
 */
fun HitNrknoDto.toSearchItemScreenModel(): SearchItemScreenModel =
    SearchItemScreenModel(
        url = url,
        title = title,
        description = description,
        date = date,
        type = type,
        imagesByWidth = imagesByWidth
            ?.mapNotNull { (width, urls) -> urls.firstOrNull()?.let { width to it } }
            ?.toMap(),
    )

/**
 * A hit from the TV or radio search.
 */
fun HitRadioTvDto.toSearchItemScreenModel(): SearchItemScreenModel =
    SearchItemScreenModel(
        url = url,
        title = title,
        description = description,
        type = sourceMedium,
        imagesByWidth = imagesByWidth,
    )

/**
 * The items a search section shows: all of them once "show more" is chosen, otherwise the first
 * limit items. No list gives none.
 */
fun List<SearchItemScreenModel>?.getItems(showMore: Boolean, limit: Int): List<SearchItemScreenModel> =
    when {
        this == null -> emptyList()
        showMore -> this
        else -> take(limit)
    }
