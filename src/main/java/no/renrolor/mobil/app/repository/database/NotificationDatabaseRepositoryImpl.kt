/*
 * Wraps the notification DAO, converting between NotificationModel and its database form on the
 * way in and on the way out. Every method fetches the DAO from the database again and passes its
 * argument straight through, and no state is held apart from the database reference.
 */
package no.renrolor.mobil.app.repository.database

import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import no.renrolor.mobil.app.model.db.room.notification.toNotificationModel
import no.renrolor.mobil.app.model.domain.NotificationModel
import no.renrolor.mobil.app.model.domain.toNotificationDb

class NotificationDatabaseRepositoryImpl(private val database: NotificationRoomDatabase) {
    suspend fun insertNotification(notification: NotificationModel) {
        database.notificationDao().insertNotification(notification.toNotificationDb())
    }

    fun retrieveNotifications(): Flow<List<NotificationModel>> {
        // The outer map runs on every emission of the DAO flow and the inner map converts each
        // row, so observers receive a freshly converted list each time the DAO flow emits.
        return database.notificationDao().retrieveAllNotifications().map {
            it.map { notificationDb -> notificationDb.toNotificationModel() }
        }
    }

    suspend fun deleteNotifications() {
        database.notificationDao().deleteNotifications()
    }

    suspend fun deleteNotification(identifier: String) {
        database.notificationDao().deleteNotification(identifier)
    }

    suspend fun setAllNotificationsToRead() {
        database.notificationDao().setAllNotificationsToRead()
    }

    suspend fun setNotificationToRead(identifier: String) {
        database.notificationDao().setNotificationToRead(identifier)
    }

    suspend fun containsUnreadNotifications(): Boolean {
        // Returns true only when the DAO count is above zero, so an empty table gives false.
        return database.notificationDao().count() > 0
    }

    suspend fun deleteNotificationsOlderThan(timePeriod: Date) {
        database.notificationDao().deleteNotificationsOlderThan(timePeriod)
    }
}
