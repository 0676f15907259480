/*
 * Turns incoming push intents into shown notifications and stored notification records.
 * handleIntent pulls the title, body, story JSON and push identifier from the intent extras and
 * passes them to sendNotification. sendNotification parses the JSON into a Story, fills in the
 * message fields and an identifier, shows the notification through StoryNotifier and logs it.
 * Storage runs on a service-wide IO coroutine scope, where insertPushStory purges old records,
 * inserts the new one and raises the unread flag. onDestroy cancels that scope, but an insert
 * already inside its NonCancellable block still runs to the end.
 */
package no.renrolor.mobil.app.service.push

import android.content.Intent
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.logging.logger.SnowplowLogger
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.model.Story
import no.renrolor.mobil.app.model.domain.NotificationModel
import no.renrolor.mobil.app.repository.pushsubscriptions.HasUnreadNotificationsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.util.FormatUtil
import org.joda.time.DateTime
import org.koin.android.ext.android.inject
import timber.log.Timber

class NRKnoFirebaseMessagingService : FirebaseMessagingService() {
    private val snowplowLogger: SnowplowLogger by inject()
    private val subscriptionsRepository: PushSubscriptionsRepository by inject()
    private val hasUnreadNotificationsRepository: HasUnreadNotificationsRepository by inject()
    /**
     * SupervisorJob keeps one failed insert from cancelling the scope for later inserts.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun handleIntent(intent: Intent) {
        // An intent without extras throws here, outside the try in sendNotification.
        val extras = intent.extras!!
        // Each field prefers the gcm.notification key and falls back to the plain data key.
        val messageTitle = extras.getString("gcm.notification.title") ?: extras.getString("title")
        val messageBody = extras.getString("gcm.notification.body") ?: extras.getString("body")
        val storyJson = extras.getString("news")
        // A missing identifier becomes empty, and sendNotification then replaces it with a hash.
        val pushIdentifier = extras.getString("pushIdentifier") ?: ""
        sendNotification(storyJson, messageTitle, messageBody, pushIdentifier)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }

    private fun sendNotification(storyJson: String?, messageTitle: String?, messageBody: String?, pushIdentifier: String) {
        val context = applicationContext
        try {
            // A null or malformed storyJson makes readValue throw, so nothing is shown and the
            // catch at the end logs it.
            val notificationStory: Story? = ObjectMapper().readValue(storyJson, Story::class.java)
            if (notificationStory != null) {
                notificationStory.apply {
                    this.messageTitle = messageTitle
                    this.messageBody = messageBody
                    this.identifier = pushIdentifier
                    if (this.identifier.isEmpty()) {
                        // Hashes the link plus the message title, or the story title when there is
                        // no message title; a null link counts as empty.
                        this.identifier = FormatUtil.sha256Hash((this.link ?: "") + (this.messageTitle ?: this.title))
                    }
                }

                // Ids that start with the morning packet channel mark morning packet stories,
                // which pass false to StoryNotifier.
                val isMorningPacket = notificationStory.id.isNotEmpty() && notificationStory.id.startsWith(context.getString(R.string.morning_packet_channel))

                StoryNotifier(context, !isMorningPacket).apply {
                    // The same id goes to the shown notification and the stored record, so the two
                    // match.
                    val notificationId = notificationStory.generateNotificationId()
                    showNotification(notificationStory, notificationId)

                    // Store the notification; non-cancellable so the insert completes once started.
                    serviceScope.launch {
                        withContext(NonCancellable) {
                            try {
                                insertPushStory(notificationStory, notificationId)
                            } catch (e: CancellationException) {
                                val nonFatal = NonFatal("Failed to parse pushStory to notification and insert", e)
                                Timber.e(nonFatal)
                                throw e
                            } catch (e: Exception) {
                                val nonFatal = NonFatal("Failed to parse pushStory to notification and insert", e)
                                Timber.e(nonFatal)
                            }
                        }
                    }

                    // Runs right after the launch and does not wait for the insert to finish.
                    snowplowLogger.logPushNotification(notificationStory, "received")
                }
            }
        } catch (e: Exception) {
            val nonFatal = NonFatal("failed to parse push message", e)
            Timber.e(nonFatal)
        }
    }

    private suspend fun insertPushStory(pushStory: Story, notificationId: Int) {
        val currentTime = Date()
        // The cutoff is three days before now; a notification arriving at noon on the 10th deletes
        // records older than noon on the 7th.
        val purgeDate = DateTime.now().minusDays(3).toDate()
        val notification =
            NotificationModel(
                identifier = pushStory.identifier,
                notificationId = notificationId,
                messageTitle = pushStory.messageTitle ?: "",
                messageBody = pushStory.messageBody ?: "",
                articleTitle = pushStory.title,
                isRead = false,
                imageUrl = pushStory.image,
                articleUrl = pushStory.link ?: "",
                receivedDate = currentTime
            )

        // Purge old notifications, then insert the new one
        subscriptionsRepository.deleteNotificationsOlderThan(purgeDate)
        // Null message fields and a null link are stored as empty strings.
        subscriptionsRepository.insertNotification(notification)

        // The unread flag is set only after the insert succeeds.
        hasUnreadNotificationsRepository.setHasUnreadNotifications()
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
    }
}
