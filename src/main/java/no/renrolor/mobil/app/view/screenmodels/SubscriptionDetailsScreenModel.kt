/*
 * Holds the list of subscription detail items for the screen, which is empty when constructed
 * without arguments.
 */
package no.renrolor.mobil.app.view.screenmodels

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SubscriptionDetailsScreenModel(val items: ImmutableList<SubscriptionDetailsItemScreenModel> = persistentListOf())
