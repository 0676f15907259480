/*
 * Room entity for a saved read-later entry. The url and title are required, articleId is optional,
 * and the other fields hold display data such as the subtitle and image.
 */
package no.renrolor.mobil.app.model.db.room.statistics

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "readLater")
data class ReadLaterV2Db(
    /*
     * Article id is not a required property.
     * */
    val articleId: String?,
    val url: String,
    val title: String,
    val publishedDate: Date?,
    val addedDate: Date,
    val subTitle: String?,
    val imageUrl: String?,
    val imageId: String?,
    val aspect: String?,
    val deeplinkUrl: String?
) {
    /**
     * Left at 0 so Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
