/*
 * Converts notification DTOs into subscription screen models for display. Each isSubscribed set
 * here comes from whether a channel is a key of subscribedTopics, and the map's values are never
 * read. Explore cards and detail sections convert their nested PromotedChannelsItem lists with the
 * same map passed down. Style DTOs become Compose colors, with theme colors as fallbacks.
 */
@file:JvmName("SubscriptionScreenModelsKt")

package no.renrolor.mobil.app.view.screenmodels

import kotlinx.collections.immutable.toPersistentList
import no.renrolor.mobil.app.model.dto.notification.ChannelDto
import no.renrolor.mobil.app.model.dto.notification.ExploreSubscriptionDto
import no.renrolor.mobil.app.model.dto.notification.PromotedChannelsItem
import no.renrolor.mobil.app.model.dto.notification.SubscriptionDetailDto
import no.renrolor.mobil.app.model.dto.notification.MainChannelDto
import no.renrolor.mobil.app.model.dto.notification.StyleDto
import no.renrolor.mobil.app.util.UiUtil
import no.renrolor.mobil.app.view.theme.nrkCoreBlue100
import no.renrolor.mobil.app.view.theme.nrkCoreBlue800

/**
 * Unlike ChannelDto, a main channel also carries its description and styling; a null styling
 * leaves style null.
 */
fun MainChannelDto.toScreenModel(subscribedTopics: HashMap<String, String>): SubscriptionScreenModel {
    return SubscriptionScreenModel(
        title = this.title,
        channel = this.channel,
        description = this.description,
        style = this.styling?.toScreenModel(),
        isSubscribed = subscribedTopics.containsKey(this.channel)
    )
}

/**
 * Only title, channel and subscription state are filled; description, style and the explore fields
 * keep their defaults.
 */
fun ChannelDto.toScreenModel(subscribedTopics: HashMap<String, String>): SubscriptionScreenModel {
    return SubscriptionScreenModel(
        title = this.title,
        channel = this.channel,
        isSubscribed = subscribedTopics.containsKey(this.channel)
    )
}

/**
 * Background maps to primary and foreground to secondary. Each color falls back when
 * UiUtil.hexStringToColor returns null, and the defaults mirror each other: dark mode gets a
 * Blue800 background with a Blue100 foreground, and light mode the reverse.
 */
fun StyleDto.toScreenModel(): StyleScreenModel {
    return StyleScreenModel(
        darkmodePrimary = UiUtil.hexStringToColor(this.darkmode.backgroundColor)
            ?: nrkCoreBlue800,
        darkmodeSecondary = UiUtil.hexStringToColor(this.darkmode.foregroundColor)
            ?: nrkCoreBlue100,
        lightmodePrimary = UiUtil.hexStringToColor(this.lightmode.backgroundColor)
            ?: nrkCoreBlue100,
        lightmodeSecondary = UiUtil.hexStringToColor(this.lightmode.foregroundColor)
            ?: nrkCoreBlue800,
    )
}

/**
 * An explore card; its own channel stays empty, each promoted channel carries its own.
 */
fun ExploreSubscriptionDto.toScreenModel(subscribedTopics: HashMap<String, String>): SubscriptionScreenModel {
    // The card's own isSubscribed stays false, and a null promotedChannels list gives an empty
    // list rather than an error.
    return SubscriptionScreenModel(
        title = this.title,
        channel = "",
        id = this.id,
        subtitle = this.subtitle,
        images = this.images?.toScreenModel(),
        expandable = this.expandable,
        promotedChannels = this.promotedChannels.orEmpty()
            .map { it.toScreenModel(subscribedTopics) }.toPersistentList(),
    )
}

/**
 * Null items, or a null channels list on an item, become empty lists, so every section keeps its
 * title even with no channels.
 */
fun SubscriptionDetailDto.toScreenModel(subscribedTopics: HashMap<String, String>): SubscriptionDetailsScreenModel {
    return SubscriptionDetailsScreenModel(
        items = this.items.orEmpty().map { item ->
            SubscriptionDetailsItemScreenModel(
                title = item.title,
                promotedChannels = item.channels.orEmpty()
                    .map { it.toScreenModel(subscribedTopics) }.toPersistentList(),
            )
        }.toPersistentList(),
    )
}

/**
 * Subscribed when its channel is a key of subscribedTopics.
 */
fun PromotedChannelsItem.toScreenModel(subscribedTopics: HashMap<String, String>): PromotedChannelScreenModel {
    // A null channel leaves the item unsubscribed and a null title becomes an empty string, while
    // url and description pass through unchanged.
    return PromotedChannelScreenModel(
        title = this.title.orEmpty(),
        url = this.url,
        description = this.description,
        icons = this.icon?.image?.toScreenModel(),
        channel = this.channel,
        isSubscribed = this.channel?.let { subscribedTopics.containsKey(it) } ?: false,
    )
}
