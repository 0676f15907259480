/*
 * The root of the tree: main channels plus titled sub-channel groups, both non-null lists.
 */
package no.renrolor.mobil.app.model.dto.notification

data class SubscriptionDto(
    val mainChannels: List<MainChannelDto>,
    val subChannels: List<SubChannelDto>
)
