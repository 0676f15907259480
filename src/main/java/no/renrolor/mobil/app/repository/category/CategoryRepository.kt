/*
 * Declares the category data contract. Suspend reads return values wrapped in RepositoryResult,
 * the three update calls return nothing, and the selected categories are exposed as a Flow that
 * callers can observe. Single-category lookups are keyed by an Int id, and getCategoriesWithPlugs
 * takes a list of Category values, so a caller can pass it categories obtained from this
 * interface's other reads.
 */
package no.renrolor.mobil.app.repository.category

import kotlinx.coroutines.flow.Flow
import no.renrolor.mobil.app.model.domain.Category
import no.renrolor.mobil.app.model.domain.CategoryWithPlugs
import no.renrolor.mobil.app.model.dto.category.CategoryMetadataDto
import no.renrolor.mobil.app.model.dto.category.CategoryWithMetadataDto
import no.renrolor.mobil.app.model.dto.category.ExploreDto
import no.renrolor.mobil.app.model.dto.newscenter.NewsCenterDto
import no.renrolor.mobil.app.model.dto.plug.PlugDto
import no.renrolor.mobil.app.repository.RepositoryResult

interface CategoryRepository {

    suspend fun retrieveCategoriesByType(categoryType: String): RepositoryResult<List<Category>>

    suspend fun updateCategoriesInDb()

    fun getAllSelectedCategoriesFlow(): Flow<List<Category>>

    suspend fun getCategoryPlugsStyle1(categoryId: Int): RepositoryResult<List<PlugDto>>

    suspend fun getCategoryPlugsStyle2(categoryId: Int): RepositoryResult<List<PlugDto>>

    suspend fun updateCategoryIsSelected(categoryId: Int, isSelected: Boolean)

    suspend fun getCategoryMetadata(categoryId: Int): RepositoryResult<CategoryMetadataDto>

    suspend fun getCategoriesWithPlugs(categories: List<Category>): RepositoryResult<List<CategoryWithPlugs>>

    suspend fun getAllCategories(): RepositoryResult<List<Category>>

    suspend fun getCategoriesFromExplore(): RepositoryResult<ExploreDto>

    suspend fun getAllCategoriesWithMetadataFromNetwork(): RepositoryResult<List<CategoryWithMetadataDto>>

    suspend fun getCategory(categoryId: Int): RepositoryResult<Category>

    /**
     * The wrapped value is nullable, so a successful result may still carry no news center.
     */
    suspend fun getNewsCenter(categoryId: Int): RepositoryResult<NewsCenterDto?>

    /**
     * Takes the whole id list in one call, and the interface gives it no result with which to
     * report failure.
     */
    suspend fun updateCategoriesOrder(categoryIds: List<Int>)
}
