package no.renrolor.mobil.app.view.screenmodels

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * isSubscribed is a var, so it can be toggled without copying.
 */
data class SubscriptionScreenModel(
    val title: String,
    val channel: String,
    val description: String? = null,
    val style: StyleScreenModel? = null,
    var isSubscribed: Boolean = false,
    // The explore subscriptions cards: header and promoted channels, with an id to show more by
    val id: String? = null,
    val subtitle: String? = null,
    val images: ImagesScreenModel? = null,
    val expandable: Boolean = false,
    val promotedChannels: ImmutableList<PromotedChannelScreenModel> = persistentListOf(),
)
