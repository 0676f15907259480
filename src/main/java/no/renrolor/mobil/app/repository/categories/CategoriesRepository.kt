/*
 * Declares category data access: listing all, selected or network categories, changing selection
 * and order, and fetching metadata, plug lists and news center content by category id. Every
 * member except the selected-categories stream and the three update calls wraps its value in a
 * RepositoryResult.
 */
package no.renrolor.mobil.app.repository.categories

import kotlinx.coroutines.flow.Flow
import no.renrolor.mobil.app.model.domain.Category
import no.renrolor.mobil.app.model.domain.CategoryWithPlugs
import no.renrolor.mobil.app.model.dto.category.CategoryMetadataDto
import no.renrolor.mobil.app.model.dto.newscenter.NewsCenterDto
import no.renrolor.mobil.app.model.dto.plug.PlugDto
import no.renrolor.mobil.app.repository.RepositoryResult

interface CategoriesRepository {
    suspend fun getAllCategories(): RepositoryResult<List<Category>>
    /**
     * The only non-suspending member, and it returns a Flow of lists rather than a single result.
     */
    fun getAllSelectedCategoriesFlow(): Flow<List<Category>>
    suspend fun getAllCategoriesFromNetwork(): RepositoryResult<List<Category>>
    /**
     * Returns nothing, so this signature cannot report success or failure to callers.
     */
    suspend fun updateCategoriesInDb()
    suspend fun updateCategoryIsSelected(categoryId: Int, isSelected: Boolean)
    suspend fun updateCategoriesOrder(categoryIds: List<Int>)

    suspend fun getCategory(categoryId: Int): RepositoryResult<Category>
    suspend fun getCategoryMetadata(categoryId: Int): RepositoryResult<CategoryMetadataDto>

    suspend fun getCategoryPlugsStyle1(categoryId: Int): RepositoryResult<List<PlugDto>>
    suspend fun getCategoryPlugsStyle2(categoryId: Int): RepositoryResult<List<PlugDto>>
    suspend fun getCategoriesWithPlugs(categories: List<Category>): RepositoryResult<List<CategoryWithPlugs>>
    /**
     * The payload is nullable, so a successful result may still carry no news center.
     */
    suspend fun getNewsCenter(categoryId: Int): RepositoryResult<NewsCenterDto?>
}
