@file:JvmName("SubscriptionScreenModelsKt")

package no.renrolor.mobil.app.view.screenmodels

import no.renrolor.mobil.app.model.dto.notification.ChannelDto
import no.renrolor.mobil.app.model.dto.notification.MainChannelDto
import no.renrolor.mobil.app.model.dto.notification.StyleDto
import no.renrolor.mobil.app.util.UiUtil
import no.renrolor.mobil.app.view.theme.nrkCoreBlue100
import no.renrolor.mobil.app.view.theme.nrkCoreBlue800

/**
 * Subscribed when the channel is a key of subscribedTopics; the map's values are ignored.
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
 * Same as the main-channel mapping, but description and style stay null.
 */
fun ChannelDto.toScreenModel(subscribedTopics: HashMap<String, String>): SubscriptionScreenModel {
    return SubscriptionScreenModel(
        title = this.title,
        channel = this.channel,
        isSubscribed = subscribedTopics.containsKey(this.channel)
    )
}

/**
 * Each colour that yields null falls back on its own; dark and light defaults use the two blues
 * swapped.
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
