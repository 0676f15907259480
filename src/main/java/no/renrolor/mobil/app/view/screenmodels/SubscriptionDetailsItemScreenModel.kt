/*
 * Groups promoted channels under an optional title, defaulting to an empty persistent list so that
 * an item can be built with no arguments.
 */
package no.renrolor.mobil.app.view.screenmodels

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SubscriptionDetailsItemScreenModel(val title: String? = null, val promotedChannels: ImmutableList<PromotedChannelScreenModel> = persistentListOf())
