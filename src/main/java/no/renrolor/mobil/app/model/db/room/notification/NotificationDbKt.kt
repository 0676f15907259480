/*
 * Maps a stored notification to the domain model by position, dropping the database id; field
 * order must match the NotificationModel constructor.
 */
@file:JvmName("NotificationDbKt")

package no.renrolor.mobil.app.model.db.room.notification

import no.renrolor.mobil.app.model.domain.NotificationModel

fun NotificationDb.toNotificationModel(): NotificationModel {
    return NotificationModel(
        identifier,
        notificationId,
        messageTitle,
        messageBody,
        articleTile,
        isRead,
        imageUrl,
        articleUrl,
        receivedDate
    )
}
