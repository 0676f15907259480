/*
 * Converts a notification screen model back into the NotificationModel domain type, field by
 * field.
 */
@file:JvmName("NotificationScreenModelKt")

package no.renrolor.mobil.app.view.screenmodels

import no.renrolor.mobil.app.model.domain.NotificationModel

fun NotificationScreenModel.toNotificationModel(): NotificationModel {
    // Every field is copied by name except isRevealed, which is not passed on.
    return NotificationModel(
        identifier = identifier,
        notificationId = notificationId,
        messageTitle = messageTitle,
        messageBody = messageBody,
        articleTitle = articleTitle,
        isRead = isRead,
        imageUrl = imageUrl,
        articleUrl = articleUrl,
        receivedDate = receivedDate
    )
}
