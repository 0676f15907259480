/*
 * Groups a news center's title and subscription channel with its display messages, and defaults to
 * no messages.
 */
package no.renrolor.mobil.app.view.screenmodels

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class NewsCenterScreenModel(
    val title: String? = null,
    val subscriptionChannel: String? = null,
    val messages: ImmutableList<NewsCenterMessageScreenModel> = persistentListOf()
)
