/*
 * Room data access for the categories table: it records a read of a category, ranks categories by
 * read count in a date window, and prunes old rows.
 */
package no.renrolor.mobil.app.model.db.room.statistics

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.util.Date

@Dao
interface CategoriesReadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategoryRead(categoryRead: CategoryReadDb)

    /**
     * The aliases match the CategoryCount fields so Room can map the columns; rows in the
     * inclusive window are grouped per name, most read first.
     */
    @Query("SELECT categoryName as name ,COUNT(*) as numberOfTimesRead FROM categories" +
                " WHERE dateAdded BETWEEN :dateFrom AND :dateTo GROUP BY categoryName ORDER BY numberOfTimesRead DESC")
    suspend fun getMostReadCategories(dateFrom: Date, dateTo: Date = Date()): List<CategoryCount>

    /**
     * Rows dated exactly at dateFrom are kept.
     */
    @Query("DELETE FROM categories WHERE dateAdded < :dateFrom")
    suspend fun deleteCategoriesOlderThan(dateFrom: Date)
}
