/*
 * Room implements these category-table queries; the list-all queries sort by ascending order, and
 * the Flow variant re-emits on each table change.
 */
package no.renrolor.mobil.app.model.db.room.main

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {

    /**
     * REPLACE: a row with the same categoryId and type is deleted and reinserted under a new id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(category: CategoryDb)

    @Query("SELECT * FROM category order by `order`")
    suspend fun getAllCategories(): List<CategoryDb>

    @Query("SELECT * FROM category order by `order`")
    fun getAllCategoriesSortedFlow(): Flow<List<CategoryDb>>

    @Query("SELECT * FROM category ORDER BY `order` ASC")
    suspend fun getAllCategoriesSorted(): List<CategoryDb>

    @Query("SELECT * FROM category WHERE categoryId =:categoryId")
    suspend fun getCategory(categoryId: Int): CategoryDb?

    @Query("SELECT * FROM category WHERE type =:categoryType")
    suspend fun retrieveCategoriesByType(categoryType: String): List<CategoryDb>

    /**
     * Matches by primary key id and returns the number of rows changed, so a category never
     * inserted (id 0) gives 0.
     */
    @Update
    suspend fun updateCategory(category: CategoryDb): Int

    @Query("SELECT Count(*) FROM category")
    suspend fun count(): Int

    @Delete
    suspend fun deleteCategory(category: CategoryDb)
}
