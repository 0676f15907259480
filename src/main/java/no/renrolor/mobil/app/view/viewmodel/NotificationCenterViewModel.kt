/*
 * Backs a notification center screen with two state flows, one for saved notifications and one for
 * push subscriptions, plus a one-shot snackbar flow for subscribe and unsubscribe results. Control
 * starts at checkForPushPermission, which calls setIsPushPermissionOn: a denial sets both results
 * to Off, and a grant starts one job that collects saved notifications and one that fetches
 * channels. Each start cancels the previous job of the same kind, so a retry replaces the old
 * collector instead of adding another. The subscription list is rebuilt from the network channels
 * and the stored map of subscribed topics each time that map emits. Subscribe clicks are ignored
 * until permission has been reported as granted.
 */
package no.renrolor.mobil.app.view.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.model.domain.toNotificationScreenModel
import no.renrolor.mobil.app.model.dto.notification.ChannelDto
import no.renrolor.mobil.app.model.dto.notification.MainChannelDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.pushsubscriptions.HasUnreadNotificationsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.SubscribeToSportRepository
import no.renrolor.mobil.app.view.screenmodels.SubscriptionScreenModel
import no.renrolor.mobil.app.view.screenmodels.toScreenModel
import timber.log.Timber

class NotificationCenterViewModel(
    private val pushSubscriptionsRepository: PushSubscriptionsRepository,
    private val hasUnreadNotificationsRepository: HasUnreadNotificationsRepository,
    private val subscribeUserToSportRepository: SubscribeToSportRepository,
    private val multiLogger: MultiLogger,
) : ViewModel() {
    /**
     * Handles to the running jobs, kept so a later start can cancel the earlier run; the first two
     * are restarted by setIsPushPermissionOn and the retry handlers.
     */
    private var subscriptionsJob: Job? = null
    private var retrieveNotificationsJob: Job? = null
    /**
     * Shared by both delete methods, so starting either delete cancels any delete still pending
     * from the other.
     */
    private var deleteNotificationJob: Job? = null
    private var setNotificationsReadJob: Job? = null

    /**
     * Stays Loading until the permission check sets Off or the first collected list sets Success,
     * Empty or Failure.
     */
    private val _notificationsResult: MutableStateFlow<NotificationsResult> = MutableStateFlow(NotificationsResult.Loading)
    val notificationsResult: StateFlow<NotificationsResult> = _notificationsResult.asStateFlow()

    private val _subscriptionsResult: MutableStateFlow<SubscriptionResult> = MutableStateFlow(SubscriptionResult.Loading)
    val subscriptionsResult: StateFlow<SubscriptionResult> = _subscriptionsResult.asStateFlow()

    /**
     * Has no replay and no buffer: a value emitted while no one collects is dropped, and with
     * collectors emit suspends until they take it; true means subscribed, false means
     * unsubscribed.
     */
    private val _showSubscribedOrUnsubscribedSnackbar = MutableSharedFlow<Boolean>()
    val showSubscribedOrUnsubscribedSnackbar: SharedFlow<Boolean> = _showSubscribedOrUnsubscribedSnackbar

    private var _firstTimeSubscriptionsView = false
    /**
     * Copied once from the private field, which is false, and then set to true in init; it is a
     * separate field, so the screen's writes leave the private one unchanged.
     */
    var firstTimeSubscriptionsView: Boolean = this._firstTimeSubscriptionsView

    private var _firstTimeExploreSubscriptionsView = false
    var firstTimeExploreSubscriptionsView: Boolean = this._firstTimeExploreSubscriptionsView

    /**
     * Gates onSubscribeClick and is only changed by setIsPushPermissionOn.
     */
    private val _isPushPermissionOn = MutableStateFlow(false)
    private val isPushPermissionOn: StateFlow<Boolean> = _isPushPermissionOn.asStateFlow()

    val subscribeUserToSport: StateFlow<Boolean> = subscribeUserToSportRepository.subscribeUserToSport

    init {
        this.firstTimeSubscriptionsView = true
        this.firstTimeExploreSubscriptionsView = true
    }

    fun onRetryClickFetchSubscriptions() {
        startFetchSubscriptionsJob()
    }

    fun onRetryClickRetrieveNotifications() {
        startRetrieveNotificationsJob()
    }

    /**
     * Android 12L (S_V2, API 32) and older have no runtime notification permission, so they count
     * as granted; on API 33 or higher the POST_NOTIFICATIONS grant decides.
     */
    fun checkForPushPermission(context: Context) {
        when (Build.VERSION.SDK_INT) {
            in 1..Build.VERSION_CODES.S_V2 -> setIsPushPermissionOn(pushPermission = true)
            else -> {
                setIsPushPermissionOn(
                    pushPermission = context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED,
                )
            }
        }
    }

    /**
     * A grant restarts both loading jobs on every call, even when permission was already on.
     */
    fun setIsPushPermissionOn(pushPermission: Boolean) {
        if (!pushPermission) {
            this._isPushPermissionOn.value = false
            this._notificationsResult.value = NotificationsResult.Off
            this._subscriptionsResult.value = SubscriptionResult.Off
        } else {
            this._isPushPermissionOn.value = true

            startRetrieveNotificationsJob()
            startFetchSubscriptionsJob()
        }
    }

    private fun startFetchSubscriptionsJob() {
        // The old collection is cancelled first so that two collectors never write
        // _subscriptionsResult at once.
        cancelSubscriptionJob()
        subscriptionsJob = viewModelScope.launch {
            fetchSubscriptions()
        }
    }

    private fun cancelSubscriptionJob() {
        subscriptionsJob?.cancel()
    }

    fun clearSubscribeUserToSport() {
        subscribeUserToSportRepository.clearSubscribeUserToSport()
    }

    /**
     * On network failure the result becomes Failure; on success this suspends inside the mapping
     * step for as long as the topic flow keeps collecting.
     */
    private suspend fun fetchSubscriptions() {
        when (val response = pushSubscriptionsRepository.getNetworkSubscriptions()) {
            is RepositoryResult.Failure -> _subscriptionsResult.value = SubscriptionResult.Failure
            is RepositoryResult.Success -> {
                val mainChannelDto = response.value.mainChannels
                // Only the first sub-channel group is read; without one there are no sub-channels.
                val responseSubChannels = response.value.subChannels.firstOrNull()?.channels.orEmpty()
                mapSubscriptionsWithSubscribedTopics(mainChannelList = mainChannelDto, subChannelList = responseSubChannels)
            }
        }
    }

    /**
     * Runs for the life of the job and rebuilds both lists on each emission of the
     * subscribed-topic map, whose keys are topics and whose values are titles. For example, with
     * the map {"t1" to "Football"} and no main channel "t1", mySubscriptions gets an extra
     * subscribed entry titled Football, and trendingSubscriptions loses any "t1" entry.
     */
    private suspend fun mapSubscriptionsWithSubscribedTopics(
        mainChannelList: List<MainChannelDto>,
        subChannelList: List<ChannelDto>,
    ) {
        try {
            pushSubscriptionsRepository.userSubscribedTopicsFlow().collect { userSubscribedTopicMap: HashMap<String, String> ->
                val mainChannelScreenModelList =
                    mainChannelList.map { it.toScreenModel(userSubscribedTopicMap) }
                        .toMutableList()

                val subChannelScreenModelList =
                    subChannelList.map { it.toScreenModel(userSubscribedTopicMap) }.toMutableList()
                // Only the main-channel list is checked here; a topic that matches a main channel
                // adds nothing and keeps its sub-channel entry.
                userSubscribedTopicMap.forEach { (topic, title) ->
                    if (!mainChannelScreenModelList.any { it.channel == topic }) {
                        val topicOnlyChannel =
                            SubscriptionScreenModel(
                                title = title,
                                channel = topic,
                                isSubscribed = true,
                            )
                        mainChannelScreenModelList += topicOnlyChannel
                        // Clean list of subChannels for channels subscribed.
                        subChannelScreenModelList.removeIf { it.channel == topic }
                    }
                }

                _subscriptionsResult.value =
                    SubscriptionResult.Success(
                        mySubscriptions =
                        mainChannelScreenModelList.toPersistentList(),
                        trendingSubscriptions =
                        subChannelScreenModelList.toPersistentList(),
                    )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a restart or a cleared scope does not show up as
            // Failure on screen.
            throw e
        } catch (e: Exception) {
            Timber.e(NonFatal("Failed to collect userSubscribedTopicsFlow", e))
            _subscriptionsResult.value = SubscriptionResult.Failure
        }
    }

    /**
     * Does nothing when permission is off, and only logs when channel is null. The snackbar and
     * the analytics event follow only when the repository call returns normally; if it throws,
     * only the error is logged.
     */
    fun onSubscribeClick(
        channel: String?,
        subjectTitle: String,
        doSubscribe: Boolean,
    ) {
        viewModelScope.launch {
            if (!isPushPermissionOn.value) {
                return@launch
            }
            if (channel == null) {
                Timber.e(NonFatal("Error when changing subscription of channel for push: Channel is null", null))
                return@launch
            }

            try {
                if (doSubscribe) {
                    pushSubscriptionsRepository.subscribeToTopic(channel, subjectTitle)
                } else {
                    pushSubscriptionsRepository.unsubscribeFromTopic(channel)
                }
                // Suspends until every current collector has received the value, so logSubscribed
                // runs after the snackbar is delivered.
                _showSubscribedOrUnsubscribedSnackbar.emit(doSubscribe)

                logSubscribed(channel, doSubscribe)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(NonFatal("Failed to subscribe to topic $channel", e))
            }
        }
    }

    /**
     * Picks the event name from the channel prefix, with "category" checked first. For example,
     * subscribing to "category_sport" logs "subscribe-to-push-category" with the label
     * "category_sport".
     */
    private fun logSubscribed(channel: String, subscribed: Boolean) {
        val event = when {
            channel.startsWith("category") -> {
                if (subscribed) "subscribe-to-push-category" else "unsubscribe-from-push-category"
            }
            channel.startsWith("breaking_news") -> {
                if (subscribed) "subscribe-to-breaking-news" else "unsubscribe-to-breaking-news"
            }
            channel.startsWith("morning_news") -> {
                if (subscribed) "subscribe-to-morning-news" else "unsubscribe-to-morning-news"
            }
            else -> {
                if (subscribed) "subscribe-to-topic" else "unsubscribe-to-topic"
            }
        }
        // Breaking-news and morning-news channels are logged with an empty label; every other
        // channel uses its own name as the label.
        val id = if (channel.startsWith("breaking_news") || channel.startsWith("morning_news")) "" else channel
        multiLogger.logEvent(
            category = "push-notifications",
            action = event,
            label = id,
        )
    }

    /**
     * Reads only the first map the flow emits and suspends until it arrives; the check is by key,
     * so it matches topic names, not titles.
     */
    suspend fun checkIfUserIsSubscribedToCategory(channel: String): Boolean {
        return pushSubscriptionsRepository
            .userSubscribedTopicsFlow()
            .map { map: Map<String, String> -> map.containsKey(channel) }
            .first()
    }

    private fun startRetrieveNotificationsJob() {
        cancelRetrieveNotificationsJob()
        retrieveNotificationsJob = viewModelScope.launch {
            retrieveSavedNotifications()
        }
    }

    private fun cancelRetrieveNotificationsJob() {
        retrieveNotificationsJob?.cancel()
    }

    /**
     * Each new list replaces the result: a non-empty list becomes Success with mapped screen
     * models, and an empty list becomes Empty.
     */
    private suspend fun retrieveSavedNotifications() {
        try {
            pushSubscriptionsRepository.retrieveSavedNotifications().collectLatest { notificationList ->
                if (notificationList.isNotEmpty()) {
                    _notificationsResult.value =
                        NotificationsResult.Success(
                            notifications =
                            notificationList.map { notificationEntity ->
                                notificationEntity.toNotificationScreenModel()
                            }.toPersistentList(),
                        )
                } else {
                    _notificationsResult.value = NotificationsResult.Empty
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(NonFatal("Failed to collect notificationFlow", e))
            _notificationsResult.value = NotificationsResult.Failure
        }
    }

    /**
     * Sets Empty directly once the repository call returns, without waiting for the collector.
     */
    fun deleteAllSavedNotifications() {
        deleteNotificationJob?.cancel()
        deleteNotificationJob =
            viewModelScope.launch {
                try {
                    pushSubscriptionsRepository.deleteAllSavedNotifications()
                    _notificationsResult.value = NotificationsResult.Empty
                } catch (e: Exception) {
                    Timber.e(NonFatal("Failed to delete saved notifications from Database", e))
                }
            }
    }

    /**
     * Changes no state here; the screen only changes if the retrieve collector later receives a
     * new list.
     */
    fun deleteSingleSavedNotification(identifier: String) {
        deleteNotificationJob?.cancel()
        deleteNotificationJob =
            viewModelScope.launch {
                try {
                    pushSubscriptionsRepository.deleteSingleSavedNotification(identifier)
                } catch (e: Exception) {
                    Timber.e(NonFatal("Failed to delete notification $identifier from Database", e))
                }
            }
    }

    /**
     * Cancelling a previous call does not stop its writes, because they run in NonCancellable.
     */
    fun setNotificationsToRead() {
        setNotificationsReadJob?.cancel()
        setNotificationsReadJob =
            viewModelScope.launch {
                try {
                    // Runs both writes in order even if this job or viewModelScope is cancelled,
                    // so the stored read state and the unread flag are both updated.
                    withContext(NonCancellable) {
                        pushSubscriptionsRepository.setAllNotificationsToRead()
                        hasUnreadNotificationsRepository.clearHasUnreadNotifications()
                    }
                } catch (e: Exception) {
                    Timber.e(NonFatal("Failed to update notifications to read in Database", e))
                }
            }
    }

    /**
     * No job handle is kept, so repeated calls all run and none of them cancels another.
     */
    fun setNotificationToRead(identifier: String) {
        viewModelScope.launch {
            pushSubscriptionsRepository.setNotificationToRead(identifier)
        }
    }
}
