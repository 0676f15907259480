/*
 * Declares storage for reading statistics and the read-later list. Article and category reads are
 * inserted one at a time and read back as aggregates, and updateReadLater reports what it did
 * through an UpdateReadLaterResult.
 */
package no.renrolor.mobil.app.repository.database

import kotlinx.coroutines.flow.Flow
import no.renrolor.mobil.app.model.db.room.statistics.ArticleDb
import no.renrolor.mobil.app.model.db.room.statistics.CategoryCount
import no.renrolor.mobil.app.model.db.room.statistics.CategoryReadDb
import no.renrolor.mobil.app.model.db.room.statistics.ReadLaterV2Db
import no.renrolor.mobil.app.model.domain.ReadLaterModel

interface StatisticsDatabaseRepository {

    suspend fun updateReadLater(model: ReadLaterModel): UpdateReadLaterResult

    /**
     * Entries come back as the database row type ReadLaterV2Db, not as the ReadLaterModel that
     * updateReadLater accepts.
     */
    fun getAllReadLaterFlow(): Flow<List<ReadLaterV2Db>>

    suspend fun insertArticle(article: ArticleDb)

    suspend fun getDistinctArticlesCount(): Int

    suspend fun insertCategoryRead(category: CategoryReadDb)

    suspend fun getMostReadCategories(): List<CategoryCount>

    suspend fun removeOldData()
}
