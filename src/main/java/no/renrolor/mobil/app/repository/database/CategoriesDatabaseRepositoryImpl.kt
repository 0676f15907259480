/*
 * Keeps categories in a Room database, mapping each CategoryDb row to a domain Category on read
 * and recording sync times through SharedPrefService. Reads come either as a Flow that emits again
 * when the table changes or as one-off lists. A sync first splits incoming categories into those
 * already stored (matched by id) and new ones. It then updates or deletes every stored row,
 * inserts the new ones, and finally stamps the sync time that categoriesIsUpToDate checks against
 * a six-hour window.
 */
package no.renrolor.mobil.app.repository.database

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import no.renrolor.mobil.app.model.db.room.main.CategoryDb
import no.renrolor.mobil.app.model.domain.Category
import no.renrolor.mobil.app.model.domain.toCategory
import no.renrolor.mobil.app.service.SharedPrefService

class CategoriesDatabaseRepositoryImpl(
    private val database: NrkNoRoomDatabase,
    private val sharedPrefService: SharedPrefService,
) : CategoriesDatabaseRepository {

    private val firstCategoryOrder: Int = 2
    /**
     * Six hours, which is 21600 seconds, the window passed on when checking freshness.
     */
    private val syncAfterSec: Long = TimeUnit.HOURS.toSeconds(6)

    override fun getAllCategoriesSortedFlow(): Flow<List<Category>> =
        database.categoryDao().getAllCategoriesSortedFlow().map { it.map(CategoryDb::toCategory) }

    override suspend fun getAllCategoriesSorted(): List<Category> =
        database.categoryDao().getAllCategoriesSorted().map(CategoryDb::toCategory)

    override suspend fun retrieveCategoriesByType(categoryType: String): List<Category> =
        database.categoryDao().retrieveCategoriesByType(categoryType).map(CategoryDb::toCategory)

    override suspend fun containsCategories(): Boolean {
        return database.categoryDao().count() > 0
    }

    /**
     * An id with no stored row is skipped but still uses up its index, so for [7, 9, 3] with 9
     * missing, 3 gets order 4.
     */
    override suspend fun updateCategoriesOrder(categoryIds: List<Int>) {
        categoryIds.withIndex().forEach { (index, categoryId) ->
            database.categoryDao().getCategory(categoryId)?.apply {
                // Orders start at firstCategoryOrder. For ids [7, 3], 7 gets order 2 and 3 gets order 3.
                order = index + firstCategoryOrder
            }?.let {
                database.categoryDao().updateCategory(it)
            }
        }
    }

    /**
     * If no row has this id, nothing is written.
     */
    override suspend fun updateCategoryIsSelected(categoryId: Int, isSelected: Boolean) {
        val categoryDb = database.categoryDao().getCategory(categoryId)
        if (categoryDb != null) {
            categoryDb.isSelected = isSelected
            database.categoryDao().updateCategory(categoryDb)
        }
    }

    override fun categoriesIsUpToDate(): Boolean {
        // Have we synchronised within the past syncAfterSec seconds?
        return sharedPrefService.categoriesAreUpToDate(syncAfterSec)
    }

    override suspend fun saveNewCategoriesToDb(categories: List<Category>) {

        // The split must happen before any update, because it looks up the current rows by id.
        val updatedAndNewCategories = createPairOfUpdatedAndNewCategories(categories)

        // Updating and deleting must run before inserting, otherwise freshly inserted rows would
        // be absent from the map and deleted.
        updateOrDeleteCurrentCategoryDbEntities(updatedAndNewCategories.updatedCategories)
        insertNewCategories(updatedAndNewCategories.newCategories)

        // Only reached if both steps finish without throwing, so a failed sync leaves the old
        // timestamp.
        sharedPrefService.updateLastCategorySyncTime()
    }

    private suspend fun insertNewCategories(newCategories: List<Category>) {
        newCategories.forEach { category ->
            val categoryDb = CategoryDb(
                category.id,
                category.title,
                category.type,
                category.hasNotifications,
                category.subscriptionChannel ?: "",
                category.order,
                category.isSelected,
                category.webViewUrl,
            )
            // New rows take order and isSelected from the incoming category, and a null
            // subscriptionChannel is stored as an empty string.
            database.categoryDao().insertCategory(categoryDb)
        }
    }

    private suspend fun createPairOfUpdatedAndNewCategories(
        categories: List<Category>,
    ): UpdatedAndNewCategories {
        // Keys are rows loaded here, and later lookups use rows loaded again, so matching depends
        // on how CategoryDb defines equality.
        val updatedCategories: HashMap<CategoryDb, Category> = linkedMapOf()
        val newCategories: MutableList<Category> = mutableListOf()

        categories.forEach { category ->
            database.categoryDao().getCategory(category.id)?.let {
                updatedCategories[it] = category
            } ?: newCategories.add(category)
        }

        return UpdatedAndNewCategories(updatedCategories, newCategories)
    }

    private suspend fun updateOrDeleteCurrentCategoryDbEntities(
        categoryMap: HashMap<CategoryDb, Category>,
    ) {
        // Stored rows with no incoming match are deleted, while matched rows keep their own order
        // and isSelected, so user choices survive a sync.
        database.categoryDao().getAllCategories().forEach { currentEntity ->
            categoryMap[currentEntity]?.let { category ->
                currentEntity.categoryId = category.id
                currentEntity.title = category.title
                currentEntity.type = category.type
                currentEntity.hasSubscription = category.hasNotifications
                currentEntity.subscriptionChannel = category.subscriptionChannel ?: ""
                currentEntity.webViewUrl = category.webViewUrl
                database.categoryDao().updateCategory(currentEntity)
            } ?: database.categoryDao().deleteCategory(currentEntity)
        }
    }
}
