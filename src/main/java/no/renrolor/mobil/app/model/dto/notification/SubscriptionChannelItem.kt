/*
 * Groups promoted channel items under a title; both may be null.
 */
package no.renrolor.mobil.app.model.dto.notification

data class SubscriptionChannelItem(
    val title: String? = null,
    val channels: List<PromotedChannelsItem>? = null,
)
