package no.renrolor.mobil.app.model.domain

import java.util.Date

import no.renrolor.mobil.app.model.db.room.statistics.ReadLaterV2Db

/**
 * An article saved to read later. id is the article id, which may be missing; url is required.
 * useIntenturl is the deeplink that opens the item in another app.
 */
data class ReadLaterModel(
    val id: String? = null,
    val title: String,
    val url: String,
    val published: Date? = null,
    val subTitle: String? = null,
    val imageUrl: String? = null,
    val imageId: String? = null,
    val aspect: String? = null,
    val useIntenturl: String? = null
)

/**
 * The added date is the time of the call.
 */
fun ReadLaterModel.toDbModel(): ReadLaterV2Db =
    ReadLaterV2Db(
        articleId = id,
        url = url,
        title = title,
        publishedDate = published,
        addedDate = Date(),
        subTitle = subTitle,
        imageUrl = imageUrl,
        imageId = imageId,
        aspect = aspect,
        deeplinkUrl = useIntenturl
    )

fun ReadLaterV2Db.toReadLaterModel(): ReadLaterModel =
    ReadLaterModel(
        id = articleId,
        title = title,
        url = url,
        published = publishedDate,
        subTitle = subTitle,
        imageUrl = imageUrl,
        imageId = imageId,
        aspect = aspect,
        useIntenturl = deeplinkUrl
    )
