/*
 * Room data access for the articles table, which holds one row per article id and the time it was
 * added. It counts distinct article ids inside a date window and deletes rows older than a cutoff.
 */
package no.renrolor.mobil.app.model.db.room.statistics

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import java.util.Date

@Dao
interface ArticleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArticle(article: ArticleDb)

    @Update
    suspend fun updateArticle(article: ArticleDb)

    @Delete
    suspend fun deleteArticle(article: ArticleDb)

    /**
     * BETWEEN includes both ends, and dateTo defaults to now, so passing only dateFrom counts up
     * to the present.
     */
    @Query("SELECT COUNT(DISTINCT articleId) FROM articles WHERE dateAdded BETWEEN :dateFrom AND :dateTo")
    suspend fun countDistinctArticles(dateFrom: Date, dateTo: Date = Date()): Int

    /**
     * The strict less-than keeps rows stamped exactly at the cutoff.
     */
    @Query("DELETE FROM articles WHERE dateAdded < :oneMonthAgo")
    suspend fun deleteArticlesOlderThan(oneMonthAgo: Date)
}
