/*
 * Maps category domain data and its DTOs into screen models. toCategoryScreenModel builds the
 * whole CategoryScreenModel and hands buttons, the news center and each plug to the smaller
 * mappers. Plugs are marked as saved for later against the read-later list the caller passes in.
 */
package no.renrolor.mobil.app.view.screenmodels

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

import no.renrolor.mobil.app.model.domain.Category
import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.model.dto.category.CategoryButtonDto
import no.renrolor.mobil.app.model.dto.category.CategoryMetadataDto
import no.renrolor.mobil.app.model.dto.newscenter.NewsCenterDto
import no.renrolor.mobil.app.model.dto.newscenter.NewsCenterMessageDto
import no.renrolor.mobil.app.model.dto.plug.PlugDto

/**
 * A null button title becomes an empty string, and the url is passed through unchanged.
 */
fun CategoryButtonDto.toScreenModel(): CategoryButtonScreenModel = CategoryButtonScreenModel(title ?: "", url)

/**
 * The message id is kept as the screen model's id.
 */
fun NewsCenterMessageDto.toCategoryNewsCenterMessageScreenModel() = CategoryNewsCenterMessageScreenModel(
    title = title?.text ?: "",
    id = id,
    published = published,
)

/**
 * Null layerItems give an empty message list rather than null.
 */
fun NewsCenterDto.toCategoryNewsCenterScreenModel() = CategoryNewsCenterScreenModel(
    newsCenterMessages = layerItems?.map { it.toCategoryNewsCenterMessageScreenModel() }?.toPersistentList() ?: persistentListOf()
)

/**
 * isSubscribable comes from hasNotifications, and isSubscribed stays false unless the caller
 * passes it. A null newsCenter stays null, while null metadata buttons give an empty list.
 */
fun Category.toCategoryScreenModel(
    metadata: CategoryMetadataDto,
    newsCenter: NewsCenterDto?,
    plugs: List<PlugDto>,
    readLaterList: List<ReadLaterModel>,
    isSubscribed: Boolean = false
) = CategoryScreenModel(
    id = id,
    title = title,
    isSelected = isSelected,
    isSubscribable = hasNotifications,
    isSubscribed = isSubscribed,
    subscriptionChannel = subscriptionChannel,
    newsCenter = newsCenter?.toCategoryNewsCenterScreenModel(),
    buttons = metadata.buttons?.map { it.toScreenModel() }?.toPersistentList() ?: persistentListOf(),
    plugs = plugs.map { it.toCategoryPlugScreenModel(readLaterList) }.toPersistentList()
)
