package no.renrolor.mobil.app.view.screenmodels

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The reading statistics: how many articles the user has read and a bar per most-read category.
 */
data class StatisticsScreenModel(
    val amountOfArticlesReadByUser: Int,
    val mostReadCategoriesByUser: ImmutableList<BarModel> = persistentListOf(),
)

/**
 * One bar: its label, the text at its end (e.g. "30%") and its length in percent of the longest.
 */
data class BarModel(
    val chartLabel: String,
    val barText: String,
    val barSize: Int,
)
