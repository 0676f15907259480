package no.renrolor.mobil.app.view.screenmodels

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import java.util.Date

/**
 * The news-center row shown at the top of a category.
 */
data class CategoryNewsCenterScreenModel(
    val newsCenterMessages: ImmutableList<CategoryNewsCenterMessageScreenModel> = persistentListOf(),
)

/**
 * One message in the row; only messages with an id can be clicked. emphasis "HIGH" or
 * "BREAKING" shows the title in red.
 */
data class CategoryNewsCenterMessageScreenModel(
    val id: String? = null,
    val title: String,
    val published: Date? = null,
    val emphasis: String? = null,
)
