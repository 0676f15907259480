package no.renrolor.mobil.app.view.screenmodels

import java.util.Date
import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.model.dto.article.ArticleDto

/**
 * The article shown in the article screen: what saving it for later and subscribing to its story
 * need. subscriptionId is the push channel of the article's story, if it has one.
 */
data class ArticleScreenModel(
    val id: String?,
    val title: String = "",
    val url: String?,
    val published: Date? = null,
    val deeplinkUrl: String? = null,
    val isInReadLater: Boolean = false,
    val subscriptionId: String? = null,
    val isSubscribed: Boolean = false,
)

/**
 * Title and deeplink come from the article's front-page plug. The article counts as saved when an
 * entry of readLaterList has its id or its url.
 */
fun ArticleDto.toScreenModel(
    readLaterList: List<ReadLaterModel>,
    articleSubscriptionId: String?,
    isSubscribed: Boolean,
): ArticleScreenModel {
    val plug = frontPage?.toCategoryPlugScreenModel(readLaterList)
    val isInReadLater = readLaterList.any {
        (id != null && it.id == id) || (canonicalUrl != null && it.url == canonicalUrl)
    }
    return ArticleScreenModel(
        id = id,
        title = plug?.title ?: "",
        url = canonicalUrl,
        published = published,
        deeplinkUrl = plug?.deeplinkUrl,
        isInReadLater = isInReadLater,
        subscriptionId = articleSubscriptionId,
        isSubscribed = isSubscribed,
    )
}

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
