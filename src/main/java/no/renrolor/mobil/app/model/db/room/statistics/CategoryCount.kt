/*
 * Result row from getMostReadCategories: a category name and its read count.
 */
package no.renrolor.mobil.app.model.db.room.statistics

data class CategoryCount(
    val numberOfTimesRead: Int,
    val name: String,
)
