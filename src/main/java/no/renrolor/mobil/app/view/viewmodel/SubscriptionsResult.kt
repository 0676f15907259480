/*
 * Defines the loading, failure and loaded states of the subscriptions screen, where a loaded state
 * holds both the explore channel list and the user's own subscriptions.
 */
package no.renrolor.mobil.app.view.viewmodel

import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.view.screenmodels.MySubscriptionsScreenModel
import no.renrolor.mobil.app.view.screenmodels.SubscriptionScreenModel

sealed interface SubscriptionsResult {
    object Loading : SubscriptionsResult
    object Failure : SubscriptionsResult
    data class Success(
        val exploreSubscriptions: ImmutableList<SubscriptionScreenModel>,
        val mySubscriptions: MySubscriptionsScreenModel
    ) : SubscriptionsResult
}
