/*
 * Serves categories, their plugs, metadata and newscenter data by combining MobilApi network calls
 * with a local categories database. Most calls are wrapped in repositoryCall with a failure
 * message naming the ids involved, and they return a RepositoryResult. getAllCategories first
 * refreshes the database when it is stale or empty, then reads the sorted list; getCategory
 * searches that list, so it can trigger a network fetch. Plug lists come in two styles with
 * different request counts, and getCategoriesWithPlugs fetches style 2 plugs for each category.
 * Selected categories are also exposed as a database-backed Flow.
 */
package no.renrolor.mobil.app.repository.category

import com.fasterxml.jackson.databind.exc.MismatchedInputException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

import no.renrolor.mobil.app.model.domain.Category
import no.renrolor.mobil.app.model.domain.CategoryWithPlugs
import no.renrolor.mobil.app.model.domain.toCategory
import no.renrolor.mobil.app.model.dto.category.CategoryMetadataDto
import no.renrolor.mobil.app.model.dto.category.CategoryWithMetadataDto
import no.renrolor.mobil.app.model.dto.category.ExploreDto
import no.renrolor.mobil.app.model.dto.newscenter.NewsCenterDto
import no.renrolor.mobil.app.model.dto.plug.PlugDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.database.CategoriesDatabaseRepository
import no.renrolor.mobil.app.repository.repositoryCall
import no.renrolor.mobil.app.service.webservice.MobilApi
import no.renrolor.mobil.app.constants.PlugConstants

/**
 * Implementation of [CategoryRepository].
 */
class CategoryRepositoryImpl(
    private val mobilApi: MobilApi,
    private val databaseService: CategoriesDatabaseRepository,
) : CategoryRepository {

    override suspend fun getCategory(categoryId: Int): RepositoryResult<Category> =
        repositoryCall("Failed to get category with id $categoryId") {
            // getCategory reuses the full refresh-and-read path instead of a single lookup. A
            // Failure is rethrown inside the block, so it surfaces under this method's message. An
            // id that is not in the list throws IllegalArgumentException.
            when (val result = getAllCategories()) {
                is RepositoryResult.Failure -> throw result.exception
                is RepositoryResult.Success -> result.value.find { it.id == categoryId }
                    ?: throw IllegalArgumentException("Could not find category")
            }
        }

    override suspend fun getCategoryPlugsStyle1(categoryId: Int): RepositoryResult<List<PlugDto>> =
        repositoryCall("Failed to fetch plugs for category id $categoryId") {
            // Style 1 is requested with antall 40, while getCategoryPlugsStyle2 uses antall 10
            // with style 2.
            mobilApi.getCategoryPlugs(
                type = categoryId,
                antall = 40,
                style = PlugConstants.PLUG_STYLE_1,
            )
        }

    override suspend fun getCategoryPlugsStyle2(categoryId: Int): RepositoryResult<List<PlugDto>> =
        repositoryCall("Failed to fetch plugs for category id $categoryId") {
            mobilApi.getCategoryPlugs(
                type = categoryId,
                antall = 10,
                style = PlugConstants.PLUG_STYLE_2,
            )
        }

    override suspend fun getCategoriesWithPlugs(categories: List<Category>): RepositoryResult<List<CategoryWithPlugs>> =
        repositoryCall("Failed to fetch categories with plugs for category ids ${categories.map { it.id }.joinToString(",")}") {
            // The plug requests run one after another, one per category, and the first Failure
            // aborts the whole list. For categories with ids 3 and 5, two requests are made and
            // the result keeps that order. An empty input makes no requests and yields an empty
            // list.
            categories.map { category ->
                when (val result = getCategoryPlugsStyle2(category.id)) {
                    is RepositoryResult.Failure -> throw result.exception
                    is RepositoryResult.Success -> CategoryWithPlugs(
                        id = category.id,
                        title = category.title,
                        plugs = result.value,
                        webViewUrl = category.webViewUrl,
                    )
                }
            }
        }

    override suspend fun getCategoryMetadata(categoryId: Int): RepositoryResult<CategoryMetadataDto> =
        repositoryCall("Failed to get category metadata from id $categoryId") {
            mobilApi.getCategoryMetadata(
                categoryId = categoryId,
            )
        }

    override suspend fun getNewsCenter(categoryId: Int): RepositoryResult<NewsCenterDto?> =
        repositoryCall("Failed to get newscenter from id $categoryId") {
            // The catch sits inside the repositoryCall block, so a MismatchedInputException
            // produces a successful null value. Any other exception still reaches repositoryCall.
            try {
                mobilApi.getNewsCenter(
                    categoryId = categoryId,
                )
            } catch (e: MismatchedInputException) {
                // An unparsable response is treated as no newscenter
                null
            }
        }

    override suspend fun getCategoriesFromExplore(): RepositoryResult<ExploreDto> =
        repositoryCall("Failed to get all categories from network") {
            mobilApi.getCategoriesFromExplore()
        }

    /**
     * Every category from the network, each with its metadata; the first failing metadata fetch
     * fails the whole list.
     */
    override suspend fun getAllCategoriesWithMetadataFromNetwork(): RepositoryResult<List<CategoryWithMetadataDto>> =
        repositoryCall("Failed to get all categories with metadata from network") {
            // This issues one getCategories request plus one metadata request per category, all
            // sequential. Ten categories mean eleven network calls.
            mobilApi.getCategories().map { categoryDto ->
                CategoryWithMetadataDto(
                    category = categoryDto,
                    metadata = mobilApi.getCategoryMetadata(categoryId = categoryDto.id),
                )
            }
        }

    /**
     * DTOs are converted to the domain Category here; updateCategoriesInDb is the only caller.
     */
    private suspend fun getAllCategoriesFromNetwork(): RepositoryResult<List<Category>> =
        repositoryCall("Failed to get all categories from network") {
            mobilApi.getCategories()
                .map { it.toCategory() }
        }

    override suspend fun getAllCategories(): RepositoryResult<List<Category>> =
        repositoryCall("Failed to get all categories sorted") {
            // The refresh runs before the read, so a stale or empty database is filled first.
            // updateCategoriesInDb swallows network failures, so the read still returns whatever
            // the database already holds.
            updateCategoriesInDb()
            databaseService.getAllCategoriesSorted()
        }

    override suspend fun retrieveCategoriesByType(categoryType: String): RepositoryResult<List<Category>> =
        repositoryCall("Failed to get all categories for type $categoryType") {
            databaseService.retrieveCategoriesByType(categoryType)
        }

    /**
     * This is not wrapped in repositoryCall, and the isSelected filter is reapplied on every
     * database emission. flowOn moves the database work and the filtering to the IO dispatcher.
     */
    override fun getAllSelectedCategoriesFlow(): Flow<List<Category>> =
        databaseService.getAllCategoriesSortedFlow()
            .map { categories ->
                categories.filter { it.isSelected }
            }
            .flowOn(Dispatchers.IO)

    override suspend fun updateCategoriesOrder(categoryIds: List<Int>) {
        // The RepositoryResult from repositoryCall is discarded, so callers get Unit whatever the
        // outcome.
        repositoryCall("Failed to update categories order") {
            databaseService.updateCategoriesOrder(categoryIds)
        }
    }

    override suspend fun updateCategoryIsSelected(categoryId: Int, isSelected: Boolean) {
        // As in updateCategoriesOrder, any failure ends inside repositoryCall and is not returned.
        repositoryCall("Failed to update category is selected $categoryId") {
            databaseService.updateCategoryIsSelected(categoryId, isSelected)
        }
    }

    override suspend fun updateCategoriesInDb() {
        repositoryCall("Failed to update categories in db") {
            // Only fetch new categories if needed
            if (!(databaseService.categoriesIsUpToDate() && databaseService.containsCategories())) {
                // A fetch happens unless the database is both up to date and non-empty. For
                // example, up to date but empty still fetches. A Failure leaves the stored
                // categories untouched.
                when (val result = getAllCategoriesFromNetwork()) {
                    is RepositoryResult.Failure -> Unit
                    is RepositoryResult.Success -> databaseService.saveNewCategoriesToDb(result.value)
                }
            }
        }
    }
}
