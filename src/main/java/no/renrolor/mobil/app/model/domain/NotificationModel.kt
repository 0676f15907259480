/*
 * Keeps a received notification in domain form and maps it to a screen model for display and to a
 * database row for storage; isRead and receivedDate are var, so they can change in place.
 */
package no.renrolor.mobil.app.model.domain

import java.util.Date

import no.renrolor.mobil.app.model.db.room.notification.NotificationDb
import no.renrolor.mobil.app.view.screenmodels.NotificationScreenModel

data class NotificationModel(
    val identifier: String,
    val notificationId: Int,
    val messageTitle: String,
    val messageBody: String,
    val articleTitle: String,
    var isRead: Boolean,
    val imageUrl: String?,
    val articleUrl: String,
    var receivedDate: Date
)

/**
 * The trailing positional false fills the screen model's last constructor parameter, which has no
 * counterpart here.
 */
fun NotificationModel.toNotificationScreenModel(): NotificationScreenModel {
    return NotificationScreenModel(
        identifier = identifier,
        notificationId = notificationId,
        messageTitle = messageTitle,
        messageBody = messageBody,
        articleTitle = articleTitle,
        isRead = isRead,
        imageUrl = imageUrl,
        articleUrl = articleUrl,
        receivedDate = receivedDate,
        false
    )
}

/**
 * The row's field is spelled articleTile and receives articleTitle unchanged.
 */
fun NotificationModel.toNotificationDb(): NotificationDb {
    return NotificationDb(
        identifier = identifier,
        notificationId = notificationId,
        messageTitle = messageTitle,
        messageBody = messageBody,
        articleTile = articleTitle,
        isRead = isRead,
        imageUrl = imageUrl,
        articleUrl = articleUrl,
        receivedDate = receivedDate
    )
}
