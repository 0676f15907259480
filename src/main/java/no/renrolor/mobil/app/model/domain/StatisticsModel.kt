package no.renrolor.mobil.app.model.domain

import no.renrolor.mobil.app.model.db.room.statistics.CategoryCount

/**
 * Reading statistics of the last seven days: distinct articles read and the most read categories,
 * most read first.
 */
data class StatisticsModel(
    val amountOfArticlesReadByUser: Int,
    val mostReadCategoriesByUser: List<CategoryCount>
)
