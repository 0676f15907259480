package no.renrolor.mobil.app.model.db.room.notification

import java.util.Date

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Only identifier is unique, so duplicate notificationId values can coexist.
 */
@Entity(tableName = "notification", indices = [Index(value = ["identifier"], name = "notification_identifier", unique = true)])
data class NotificationDb(
    var identifier: String,
    var notificationId: Int,
    var messageTitle: String,
    var messageBody: String,
    var articleTile: String,
    var isRead: Boolean,
    var imageUrl: String?,
    var articleUrl: String,
    var receivedDate: Date
) {
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
