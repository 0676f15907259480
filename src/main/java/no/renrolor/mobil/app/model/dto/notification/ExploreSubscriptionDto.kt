package no.renrolor.mobil.app.model.dto.notification

import no.renrolor.mobil.app.model.dto.plug.plugelement.ImagesDto

/**
 * One card of the explore subscriptions list: a header (title, subtitle, image) over its promoted
 * channels. An expandable card has more channels, fetched by its id as a SubscriptionDetailDto.
 */
data class ExploreSubscriptionDto(
    val id: String? = null,
    val title: String,
    val subtitle: String? = null,
    val images: ImagesDto? = null,
    val expandable: Boolean = false,
    val promotedChannels: List<PromotedChannelsItem>? = null,
)
