/*
 * Converts plug DTOs into category plug screen models and turns those back into read-later models.
 * A plug counts as saved for later when any entry in the supplied list matches it by article id or
 * by url. The TV, radio, Ytring and Satiriks flags come from the runtime classes of the plug and
 * its typeInfo.
 */
package no.renrolor.mobil.app.view.screenmodels

import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.model.dto.plug.ItemRadio1PlugDto
import no.renrolor.mobil.app.model.dto.plug.ItemRadio2PlugDto
import no.renrolor.mobil.app.model.dto.plug.ItemTv1PlugDto
import no.renrolor.mobil.app.model.dto.plug.ItemTv2PlugDto
import no.renrolor.mobil.app.model.dto.plug.PlugDto
import no.renrolor.mobil.app.model.dto.plug.typeinfo.SatiriksTypeInfoDto
import no.renrolor.mobil.app.model.dto.plug.typeinfo.YtringTypeInfoDto

/**
 * A null title becomes an empty string, and isTv and isRadio each hold when the plug is either of
 * its two item classes.
 */
fun PlugDto.toCategoryPlugScreenModel(readLaterList: List<ReadLaterModel>): CategoryPlugScreenModel {
    return CategoryPlugScreenModel(
        id = articleId,
        title = title?.text ?: "",
        url = url,
        deeplinkUrl = deeplinkUrl,
        images = imageViewModelV2?.toScreenModel(),
        isInReadLater = isInReadLater(this, readLaterList),
        updated = updated,
        published = published,
        availableTo = availableTo,
        isTv = (this is ItemTv1PlugDto || this is ItemTv2PlugDto),
        isRadio = (this is ItemRadio1PlugDto || this is ItemRadio2PlugDto),
        isYtring = typeInfo is YtringTypeInfoDto,
        isSatiriks = typeInfo is SatiriksTypeInfoDto
    )
}

/**
 * Throws IllegalArgumentException when url is null, so only plugs that have a url can be saved.
 * deeplinkUrl is carried over as useIntenturl.
 */
fun CategoryPlugScreenModel.toReadLaterModel(imageUrl: String?): ReadLaterModel {
    return ReadLaterModel(
        id = id,
        title = title,
        url = url ?: throw IllegalArgumentException("Can not create Read Later Model from '${this.title}' because url is null"),
        published = published,
        imageUrl = imageUrl,
        useIntenturl = deeplinkUrl
    )
}

private fun isInReadLater(plugDto: PlugDto, readLaterList: List<ReadLaterModel>): Boolean {
    // Stops at the first matching entry, and an empty list always gives false.
    return readLaterList.find { it.matchingId(plugDto) || it.matchingUrl(plugDto) } != null
}

/**
 * A null or empty article id never matches, so two entries without ids are not taken as the same
 * item.
 */
private fun ReadLaterModel.matchingId(plugDto: PlugDto): Boolean = this.id == plugDto.articleId && plugDto.articleId.isNullOrEmpty().not()
/**
 * An empty plug url never matches, even against an entry whose url is also empty.
 */
private fun ReadLaterModel.matchingUrl(plugDto: PlugDto): Boolean = url == plugDto.url && plugDto.url.isNotEmpty()
