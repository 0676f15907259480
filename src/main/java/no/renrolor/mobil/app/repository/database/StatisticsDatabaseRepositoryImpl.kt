/*
 * Implements the statistics store over a Room database through three DAOs: read-later entries,
 * read articles and category reads. The count and ranking queries pass a cutoff seven days before
 * now, while removeOldData deletes category reads and articles older than thirty days. Data
 * between seven and thirty days old is therefore kept but gets no cutoff that includes it.
 */
package no.renrolor.mobil.app.repository.database

import kotlinx.coroutines.flow.Flow
import no.renrolor.mobil.app.model.db.room.statistics.CategoryCount
import no.renrolor.mobil.app.model.db.room.statistics.ArticleDb
import no.renrolor.mobil.app.model.db.room.statistics.CategoryReadDb
import no.renrolor.mobil.app.model.db.room.statistics.ReadLaterV2Db
import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.model.domain.toDbModel
import org.joda.time.DateTime

class StatisticsDatabaseRepositoryImpl(private val database: StatisticsRoomDatabase) :
    StatisticsDatabaseRepository {

    // Toggles the entry: removes it when already saved, otherwise adds it.
    override suspend fun updateReadLater(model: ReadLaterModel): UpdateReadLaterResult {
        // Matches on both id and url, so calling twice with the same model first adds the entry
        // and then removes it.
        val readLater = database.readLaterV2Dao().getReadLater(model.id, model.url)
        if (readLater != null) {
            database.readLaterV2Dao().deleteReadLater(readLater)
            return UpdateReadLaterResult.REMOVED
        } else {
            val readLaterDb = model.toDbModel()
            database.readLaterV2Dao().insertReadLater(readLaterDb)
            return UpdateReadLaterResult.ADDED
        }
    }

    override fun getAllReadLaterFlow(): Flow<List<ReadLaterV2Db>> {
        return database.readLaterV2Dao().getAllReadLaterFlow()
    }

    override suspend fun insertArticle(article: ArticleDb) {
        database.articleDao().insertArticle(article)
    }

    override suspend fun getDistinctArticlesCount(): Int {
        // The cutoff is computed at call time and handed to the DAO. For example, a call made at
        // noon passes noon seven days earlier.
        val deadline = DateTime.now().minusDays(7).toDate()
        return database.articleDao().countDistinctArticles(deadline)
    }

    override suspend fun insertCategoryRead(category: CategoryReadDb) {
        database.categoriesReadDao().insertCategoryRead(category)
    }

    override suspend fun getMostReadCategories(): List<CategoryCount> {
        val deadline = DateTime.now().minusDays(7).toDate()
        return database.categoriesReadDao().getMostReadCategories(deadline)
    }

    override suspend fun removeOldData() {
        // Category reads are deleted before articles, and both deletes use the same thirty-day
        // cutoff computed once here.
        val deadline = DateTime.now().minusDays(30).toDate()
        database.categoriesReadDao().deleteCategoriesOlderThan(deadline)
        database.articleDao().deleteArticlesOlderThan(deadline)
    }
}
