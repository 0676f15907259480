/*
 * Room queries for stored notifications: the Flow lists newest first and re-emits on changes,
 * while the suspend calls insert, prune, delete, count unread and mark read.
 */
package no.renrolor.mobil.app.model.db.room.notification

import java.util.Date

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationDao {
    /**
     * A notification with an existing identifier replaces that row, so its isRead comes from the
     * new object.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotification(notification: NotificationDb)

    @Query("SELECT * FROM notification ORDER BY receivedDate DESC")
    fun retrieveAllNotifications(): Flow<List<NotificationDb>>

    /**
     * Strict less-than keeps rows received exactly at timePeriod.
     */
    @Query("DELETE FROM notification WHERE receivedDate < :timePeriod")
    suspend fun deleteNotificationsOlderThan(timePeriod: Date)

    @Query("DELETE FROM notification WHERE identifier = :identifier")
    suspend fun deleteNotification(identifier: String)

    @Query("DELETE FROM notification")
    suspend fun deleteNotifications()

    @Query("SELECT Count(*) FROM notification WHERE isRead = 0")
    suspend fun count(): Int

    @Query("UPDATE notification SET isRead = '1'")
    suspend fun setAllNotificationsToRead()

    @Query("UPDATE notification SET isRead = '1' WHERE identifier = :identifier")
    suspend fun setNotificationToRead(identifier: String)
}
