/*
 * Holds one received notification for display; articleTitle, isRead and isRevealed are vars, so
 * they can be changed in place.
 */
package no.renrolor.mobil.app.view.screenmodels

import java.util.Date

data class NotificationScreenModel(

    val identifier: String,
    val notificationId: Int,
    val messageTitle: String,
    val messageBody: String,
    var articleTitle: String = "",
    var isRead: Boolean,
    val imageUrl: String? = "",
    val articleUrl: String,
    val receivedDate: Date,
    var isRevealed: Boolean = false
)
