/*
 * Room entity for the articles table, pairing an article id with when it was added.
 */
package no.renrolor.mobil.app.model.db.room.statistics

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "articles")
data class ArticleDb(
    val articleId: String,
    val dateAdded: Date
) {
    /**
     * Left at 0 so Room generates a new key on each insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
