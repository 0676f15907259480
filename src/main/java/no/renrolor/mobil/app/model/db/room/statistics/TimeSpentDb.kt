/*
 * Room entity for the timeSpent table, one time value per row with its date.
 */
package no.renrolor.mobil.app.model.db.room.statistics

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "timeSpent")
data class TimeSpentDb(
    val time: Long,
    val dateAdded: Date
) {
    /**
     * Left at 0 so Room generates the key.
     */
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
