package no.renrolor.mobil.app.repository.database

import androidx.room.RoomDatabase
import no.renrolor.mobil.app.model.db.room.notification.NotificationDao

/**
 * Abstract; Room generates the concrete class and the notificationDao body.
 */
abstract class NotificationRoomDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao
}
