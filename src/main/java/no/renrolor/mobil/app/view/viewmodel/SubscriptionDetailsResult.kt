/*
 * Defines the loading, failure and loaded states of one subscription's details screen.
 */
package no.renrolor.mobil.app.view.viewmodel

import no.renrolor.mobil.app.view.screenmodels.SubscriptionDetailsScreenModel

sealed interface SubscriptionDetailsResult {

    object Loading : SubscriptionDetailsResult

    object Failure : SubscriptionDetailsResult

    data class Success(val subscriptionDetails: SubscriptionDetailsScreenModel) : SubscriptionDetailsResult
}
