/*
 * Serves category data by combining the remote API with the local category database, running each
 * operation inside repositoryCall with its own error message so callers get RepositoryResult
 * values. Category lists are read from the database only after updateCategoriesInDb has refetched
 * them from the network when the stored set is stale or empty, and getCategory builds on
 * getAllCategories. Plug, metadata and news-center lookups go straight to the API, and
 * getCategoriesWithPlugs requests plugs category by category. The selected-categories flow filters
 * the database's sorted stream on the IO dispatcher.
 */
package no.renrolor.mobil.app.repository.categories

import com.fasterxml.jackson.databind.exc.MismatchedInputException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import no.renrolor.mobil.app.model.domain.Category
import no.renrolor.mobil.app.model.domain.CategoryWithPlugs
import no.renrolor.mobil.app.model.domain.toCategory
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.database.CategoriesDatabaseRepository
import no.renrolor.mobil.app.repository.repositoryCall
import no.renrolor.mobil.app.service.webservice.MobilApi

class CategoriesRepositoryImpl(
    private val mobilApi: MobilApi,
    private val databaseService: CategoriesDatabaseRepository,
) : CategoriesRepository {
    override suspend fun getAllCategories() =
        repositoryCall(
            errorMessage = "Failed to get all categories sorted",
        ) {
            // Refreshing first means the sorted read sees network data whenever the stored set was
            // stale or empty; updateCategoriesInDb returns nothing, so its own outcome does not
            // decide this call's result.
            updateCategoriesInDb()
            databaseService.getAllCategoriesSorted()
        }

    override suspend fun getCategory(categoryId: Int) =
        repositoryCall(
            errorMessage = "Failed to get category with id $categoryId",
        ) {
            // Unwrapping the nested result and rethrowing its exception moves a failure of the
            // list fetch into this call's repositoryCall block.
            val categories = when (val result = getAllCategories()) {
                is RepositoryResult.Failure -> throw result.exception
                is RepositoryResult.Success -> result.value
            }
            // A linear search over the whole list; an unknown id throws instead of yielding null.
            categories.find { it.id == categoryId } ?: throw IllegalArgumentException("Could not find category")
        }

    override suspend fun getAllCategoriesFromNetwork() =
        repositoryCall(
            errorMessage = "Failed to get all categories from network",
        ) {
            mobilApi.getCategories().map { categoryDto -> categoryDto.toCategory() }
        }

    /**
     * Filtering runs on each emission, so every database change re-emits the selected subset in
     * the stored sort order.
     */
    override fun getAllSelectedCategoriesFlow(): Flow<List<Category>> =
        databaseService.allCategoriesSortedFlow
            .map { categories ->
                categories.filter { it.isSelected }
            }
            .flowOn(Dispatchers.IO)

    override suspend fun getCategoryPlugsStyle1(categoryId: Int) =
        repositoryCall(errorMessage = "Failed to fetch plugs for category id $categoryId") {
            mobilApi.getCategoryPlugs(categoryId, 40, 1)
        }

    /**
     * Differs from getCategoryPlugsStyle1 only in the two numeric arguments passed to
     * getCategoryPlugs.
     */
    override suspend fun getCategoryPlugsStyle2(categoryId: Int) =
        repositoryCall(errorMessage = "Failed to fetch plugs for category id $categoryId") {
            mobilApi.getCategoryPlugs(categoryId, 10, 2)
        }

    override suspend fun getCategoriesWithPlugs(categories: List<Category>) =
        repositoryCall(
            errorMessage = "Failed to fetch categories with plugs for category ids ${categories.map { it.id }.joinToString(",")}",
        ) {
            // Requests run one after another, and the first failing category throws out of map, so
            // a partial list is never returned.
            categories.map { category ->

                val plugs = when (val result = getCategoryPlugsStyle2(category.id)) {
                    is RepositoryResult.Failure -> throw result.exception
                    is RepositoryResult.Success -> result.value
                }

                CategoryWithPlugs(
                    categoryId = category.id,
                    title = category.title,
                    plugs = plugs,
                )
            }
        }

    override suspend fun getCategoryMetadata(categoryId: Int) =
        repositoryCall(errorMessage = "Failed to get category metadata from id $categoryId") {
            mobilApi.getCategoryMetadata(categoryId)
        }

    override suspend fun getNewsCenter(categoryId: Int) =
        repositoryCall(errorMessage = "Failed to get newscenter from id $categoryId") {
            try {
                mobilApi.getNewsCenter(categoryId)
            } catch (e: MismatchedInputException) {
                null
            }
        }

    /**
     * The RepositoryResult from repositoryCall is discarded here and in updateCategoryIsSelected,
     * so callers cannot see whether the write failed.
     */
    override suspend fun updateCategoriesOrder(categoryIds: List<Int>) {
        repositoryCall(
            errorMessage = "Failed to update categories order",
        ) {
            databaseService.updateCategoriesOrder(categoryIds)
        }
    }

    override suspend fun updateCategoryIsSelected(
        categoryId: Int,
        isSelected: Boolean,
    ) {
        repositoryCall(
            errorMessage = "Failed to update category is selected $categoryId",
        ) {
            databaseService.updateCategoryIsSelected(categoryId, isSelected)
        }
    }

    override suspend fun updateCategoriesInDb() {
        repositoryCall(errorMessage = "Failed to update categories in db") {
            // Only refetch from the network when the stored categories are stale or missing
            if (!databaseService.categoriesIsUpToDate() || !databaseService.containsCategories()) {
                val result = getAllCategoriesFromNetwork()
                // A failed network fetch saves nothing, leaving the existing rows in place.
                if (result is RepositoryResult.Success) {
                    databaseService.saveNewCategoriesToDb(result.value)
                }
            }
        }
    }
}
