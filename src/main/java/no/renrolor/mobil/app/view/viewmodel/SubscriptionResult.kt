/*
 * Models the states of a subscriptions screen: loaded with two lists, loading, off, or failed.
 */
package no.renrolor.mobil.app.view.viewmodel

import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.view.screenmodels.SubscriptionScreenModel

sealed interface SubscriptionResult {
    /**
     * Success keeps the user's own subscriptions and the trending subscriptions in separate lists.
     */
    data class Success(
        val mySubscriptions: ImmutableList<SubscriptionScreenModel>,
        val trendingSubscriptions: ImmutableList<SubscriptionScreenModel>,
    ) : SubscriptionResult

    data object Loading : SubscriptionResult

    data object Off : SubscriptionResult

    data object Failure : SubscriptionResult
}
