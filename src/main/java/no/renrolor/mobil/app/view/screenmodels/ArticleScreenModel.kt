package no.renrolor.mobil.app.view.screenmodels

import java.util.Date
import no.renrolor.mobil.app.model.domain.ReadLaterModel

/**
 * The article shown in the article screen, as far as saving it for later needs.
 */
data class ArticleScreenModel(
    val id: String?,
    val title: String = "",
    val url: String?,
    val published: Date? = null,
    val deeplinkUrl: String? = null,
)

/**
 * Throws IllegalArgumentException when url is null, because a read-later entry needs a url.
 */
fun ArticleScreenModel.toReadLaterModel(imageUrl: String?): ReadLaterModel {
    return ReadLaterModel(
        id = id,
        title = title,
        url = url ?: throw IllegalArgumentException("Can not create Read Later Model from '${this.title}' because url is null"),
        published = published,
        imageUrl = imageUrl,
        useIntenturl = deeplinkUrl
    )
}
