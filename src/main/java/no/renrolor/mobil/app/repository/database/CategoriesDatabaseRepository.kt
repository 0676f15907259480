/*
 * Declares local category storage. These calls return plain lists and Booleans with no result
 * wrapper, and categoriesIsUpToDate is the only Boolean check that does not suspend, so it can be
 * called outside a coroutine.
 */
package no.renrolor.mobil.app.repository.database

import kotlinx.coroutines.flow.Flow
import no.renrolor.mobil.app.model.domain.Category

interface CategoriesDatabaseRepository {

    suspend fun retrieveCategoriesByType(categoryType: String): List<Category>

    fun categoriesIsUpToDate(): Boolean

    suspend fun containsCategories(): Boolean

    fun getAllCategoriesSortedFlow(): Flow<List<Category>>

    suspend fun getAllCategoriesSorted(): List<Category>

    suspend fun updateCategoriesOrder(categoryIds: List<Int>)

    suspend fun updateCategoryIsSelected(categoryId: Int, isSelected: Boolean)

    suspend fun saveNewCategoriesToDb(categories: List<Category>)
}
