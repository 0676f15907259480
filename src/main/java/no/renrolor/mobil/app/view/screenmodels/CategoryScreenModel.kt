/*
 * Holds the display state of one category: its selection and subscription flags, an optional news
 * center, and immutable button and plug lists that are empty by default.
 */
package no.renrolor.mobil.app.view.screenmodels

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class CategoryScreenModel(
    val id: Int,
    val title: String,
    val isSelected: Boolean = false,
    val isSubscribable: Boolean = false,
    val isSubscribed: Boolean = false,
    val subscriptionChannel: String? = null,
    val newsCenter: CategoryNewsCenterScreenModel? = null,
    val buttons: ImmutableList<CategoryButtonScreenModel> = persistentListOf(),
    val plugs: ImmutableList<CategoryPlugScreenModel> = persistentListOf()
)
