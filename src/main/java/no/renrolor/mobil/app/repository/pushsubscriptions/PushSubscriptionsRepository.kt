/*
 * Brings three data sources for notifications together in one class: subscription lookups through
 * the API, topic subscriptions and their migration through the Firebase repository, and the stored
 * notification list through the database service. Each call that returns a RepositoryResult is
 * wrapped in repositoryCall with a message naming the operation, plus the id or date when there is
 * one. The Firebase operations read the logged-in user id from shared preferences on every call
 * and use an empty string when none is stored. The returned flows use flowOn(Dispatchers.IO), so
 * their upstream work runs on the IO dispatcher, not the collector's.
 */
package no.renrolor.mobil.app.repository.pushsubscriptions

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.model.domain.NotificationModel
import no.renrolor.mobil.app.model.dto.notification.ExploreSubscriptionDto
import no.renrolor.mobil.app.model.dto.notification.SubscriptionDetailDto
import no.renrolor.mobil.app.model.dto.notification.SubscriptionDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.repositoryCall
import no.renrolor.mobil.app.repository.database.NotificationDatabaseRepositoryImpl
import no.renrolor.mobil.app.repository.firebase.FirebaseRepository
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.service.webservice.MobilApi

import timber.log.Timber

class PushSubscriptionsRepository(
    private val sharedPrefService: SharedPrefService,
    private val databaseService: NotificationDatabaseRepositoryImpl,
    private val firebaseRepository: FirebaseRepository,
    private val mobilApi: MobilApi,
) {

    suspend fun getNetworkSubscriptions(): RepositoryResult<SubscriptionDto> = repositoryCall(
        errorMessage = "Failed to get network subscriptions",
    ) { mobilApi.getSubscriptions() }

    suspend fun getNetworkExploreSubscriptions(): RepositoryResult<List<ExploreSubscriptionDto>> = repositoryCall(
        errorMessage = "Failed to get network explore subscriptions",
    ) { mobilApi.getExploreSubscriptions() }

    suspend fun getNetworkSubscription(id: String): RepositoryResult<SubscriptionDetailDto> = repositoryCall(
        errorMessage = "Failed to get network subscription $id",
    ) { mobilApi.getSubscription(id) }

    /**
     * Subscribes to the topic's messages first and then records the topic, title and user id in
     * Firestore. An exception from either step is logged as non-fatal and not rethrown, so the
     * caller gets no sign of failure. A throw in the Firestore step does not undo the messaging
     * call made before it.
     */
    fun subscribeToTopic(topic: String, subjectTitle: String) {
        try {
            val currentUserId = sharedPrefService.getLoggedInUserId().orEmpty()
            firebaseRepository.subscribeToTopicMessages(topic)
            firebaseRepository.subscribeToTopicInFirestoreDatabase(
                topic,
                subjectTitle,
                currentUserId,
            )
        } catch (e: Exception) {
            Timber.e(
                NonFatal(
                    "Could not subscribe to topic $topic with subject title $subjectTitle",
                    e,
                ),
            )
        }
    }

    /**
     * Follows the same order and error handling as subscribeToTopic: messaging first, then the
     * Firestore record, with exceptions logged and swallowed.
     */
    fun unsubscribeFromTopic(topic: String) {
        try {
            val currentUserId = sharedPrefService.getLoggedInUserId().orEmpty()
            firebaseRepository.unsubscribeFromTopicMessages(topic)
            firebaseRepository.unsubscribeFromTopicInFirestoreDatabase(topic, currentUserId)
        } catch (e: Exception) {
            Timber.e(NonFatal("Could not unsubscribe from topic $topic", e))
        }
    }

    /**
     * This is the source that migrateToCloudFirestore reads; userSubscribedTopicsFlow below is the
     * current source.
     */
    fun oldUserSubscribedTopicsFlow(): Flow<HashMap<String, String>> {
        return firebaseRepository.oldUserSubscribedTopicsFlow().flowOn(Dispatchers.IO)
    }

    fun userSubscribedTopicsFlow(): Flow<HashMap<String, String>> {
        return firebaseRepository.userSubscribedTopicsFlow().flowOn(Dispatchers.IO)
    }

    /**
     * Uses only the first map the old topics flow emits. If that map is empty, nothing is sent and
     * the migration flag stays unset. Otherwise the flag is set only inside the success listener,
     * so a failed task leaves it unset. The function does not wait for the task and returns once
     * the listeners are attached.
     */
    suspend fun migrateToCloudFirestore() {
        val oldDatabaseTopics = oldUserSubscribedTopicsFlow().first()
        if (oldDatabaseTopics.isNotEmpty()) {
            val currentUserId = sharedPrefService.getLoggedInUserId().orEmpty()
            val task =
                firebaseRepository.migrateOldTopicsToFirestore(
                    oldDatabaseTopics,
                    currentUserId,
                )
            task.addOnSuccessListener {
                    sharedPrefService.setUserHasMigratedToFirestoreFlag()
                }
                .addOnFailureListener { exception ->
                    Timber.e(
                        NonFatal(
                            "Migrating from realtime database to cloud firestore failed " +
                                "$exception",
                            null,
                        ),
                    )
                }
        }
    }

    /**
     * Sends a usage update for the user, then raises the local counter by one, so a stored count
     * of 4 becomes 5. Nothing here catches exceptions, so if the Firebase call throws, the counter
     * keeps its old value.
     */
    fun updateAppUsage() {
        val currentUserId = sharedPrefService.getLoggedInUserId().orEmpty()
        val value = sharedPrefService.getUsageCountFlag()
        firebaseRepository.updateDocumentUsage(currentUserId)
        sharedPrefService.setUsageCountFlag(value.plus(1))
    }

    suspend fun insertNotification(notificationModel: NotificationModel): RepositoryResult<Unit> {
        return repositoryCall(errorMessage = "Failed to insert notification into database") {
            databaseService.insertNotification(notificationModel)
        }
    }

    /**
     * Unlike the suspend database methods, this is not wrapped in repositoryCall, so errors reach
     * the collector through the flow.
     */
    fun retrieveSavedNotifications(): Flow<List<NotificationModel>> {
        return databaseService.retrieveNotifications().flowOn(Dispatchers.IO)
    }

    suspend fun deleteAllSavedNotifications(): RepositoryResult<Unit> {
        return repositoryCall(errorMessage = "Failed to delete notifications from database") {
            databaseService.deleteNotifications()
        }
    }

    suspend fun deleteSingleSavedNotification(identifier: String): RepositoryResult<Unit> {
        return repositoryCall(
            errorMessage = "Failed to delete notification $identifier from database",
        ) {
            databaseService.deleteNotification(identifier)
        }
    }

    suspend fun setAllNotificationsToRead(): RepositoryResult<Unit> {
        return repositoryCall(errorMessage = "Failed to set notifications to read in database") {
            databaseService.setAllNotificationsToRead()
        }
    }

    suspend fun setNotificationToRead(identifier: String): RepositoryResult<Unit> {
        return repositoryCall(
            errorMessage = "Failed to set notification $identifier to read in database",
        ) {
            databaseService.setNotificationToRead(identifier)
        }
    }

    /**
     * Returns a plain Boolean, not a RepositoryResult. Any exception is logged and the answer
     * becomes false, so a database error looks the same as having no unread notifications.
     */
    suspend fun containsUnreadNotifications(): Boolean {
        return try {
            databaseService.containsUnreadNotifications()
        } catch (exception: Exception) {
            Timber.e(
                NonFatal("Failed to check for unread notifications in database", exception),
            )
            false
        }
    }

    suspend fun deleteNotificationsOlderThan(timePeriod: Date): RepositoryResult<Unit> {
        return repositoryCall(
            errorMessage = "Failed to delete notifications older than $timePeriod from database",
        ) {
            databaseService.deleteNotificationsOlderThan(timePeriod)
        }
    }
}
