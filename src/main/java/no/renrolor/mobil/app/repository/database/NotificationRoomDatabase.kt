/*
 * Defines the Room database that holds only NotificationDb rows, at schema version 1, with
 * DateConverter registered for column type conversion; Room generates the concrete class.
 */
package no.renrolor.mobil.app.repository.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import no.renrolor.mobil.app.model.db.room.notification.NotificationDao
import no.renrolor.mobil.app.model.db.room.notification.NotificationDb

@Database(entities = [NotificationDb::class], version = 1, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class NotificationRoomDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao
}
