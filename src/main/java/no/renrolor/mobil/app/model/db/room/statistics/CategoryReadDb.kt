/*
 * Room entity for the categories table, one row per category read.
 */
package no.renrolor.mobil.app.model.db.room.statistics

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "categories")
data class CategoryReadDb(
    val categoryName: String,
    val dateAdded: Date
) {
    /**
     * Left at 0 so Room generates the key.
     */
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
