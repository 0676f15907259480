/*
 * Room data access for the readLater list. It streams the whole list, finds an entry by its
 * articleId and url, and inserts or deletes entries. The lookup compares articleId with IS, so a
 * null articleId matches stored null ids.
 */
package no.renrolor.mobil.app.model.db.room.statistics

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ReadLaterV2Dao {
    /**
     * The Flow emits the list again after each table change, with the oldest added entries first.
     */
    @Query("SELECT * FROM readLater ORDER BY addedDate")
    fun getAllReadLaterFlow(): Flow<List<ReadLaterV2Db>>

    /*
    * Both URL and articleId must match
    * */
    @Query("SELECT * FROM readLater WHERE articleId IS :articleId AND url = :url")
    suspend fun getReadLater(articleId: String?, url: String): ReadLaterV2Db?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReadLater(readLater: ReadLaterV2Db)

    /**
     * Room matches the row by primary key, so pass an entity read back from the table.
     */
    @Delete
    suspend fun deleteReadLater(readLaterV2Db: ReadLaterV2Db)
}
