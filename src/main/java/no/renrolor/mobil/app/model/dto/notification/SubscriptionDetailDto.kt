/*
 * Outermost level of the nesting: items hold titled groups, whose channels hold icons; items may
 * be null.
 */
package no.renrolor.mobil.app.model.dto.notification

data class SubscriptionDetailDto(
    val items: List<SubscriptionChannelItem>? = null,
)
