/*
 * Holds the state for the push subscription screens. It loads the explore list when created and on
 * retry, and it loads one subscription's details on request. Each loaded result is joined with the
 * repository's flow of subscribed topics, so every change to that flow rebuilds the result and
 * publishes it through a StateFlow. Subscribe and unsubscribe actions go to the repository and are
 * then recorded as analytics through MultiLogger, while any failure is signalled on a shared
 * snackbar flow. One job is kept for each kind of load, so starting a new load cancels the
 * previous collection.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.model.dto.notification.ExploreSubscriptionDto
import no.renrolor.mobil.app.model.dto.notification.SubscriptionDetailDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.view.screenmodels.MySubscriptionScreenModel
import no.renrolor.mobil.app.view.screenmodels.MySubscriptionsScreenModel
import no.renrolor.mobil.app.view.screenmodels.toScreenModel
import timber.log.Timber

/**
 * Topics whose stored title equals this marker are dropped from the user's subscription lists.
 */
private const val NO_TITLE_SPECIAL_NOTIFICATIONS = "Title not found"

class SubscriptionsViewModel(
    private val pushSubscriptionsRepository: PushSubscriptionsRepository,
    private val multiLogger: MultiLogger
) : ViewModel() {
    /**
     * Holds the running explore load. It is cancelled and replaced on every fetch, so only one
     * collector of the subscribed-topics flow writes _subscriptionsResult at a time.
     */
    private var subscriptionsJob: Job? = null
    /**
     * Holds the running details load, which is replaced the same way by fetchSubscription.
     */
    private var subscriptionDetailsJob: Job? = null

    /**
     * Starts as Loading until the first repository answer arrives. After a Success, it is
     * rewritten on every change of the subscribed topics.
     */
    private val _subscriptionsResult =
        MutableStateFlow<SubscriptionsResult>(SubscriptionsResult.Loading)
    val subscriptionsResult = _subscriptionsResult.asStateFlow()

    private val _subscriptionDetailsResult =
        MutableStateFlow<SubscriptionDetailsResult>(SubscriptionDetailsResult.Loading)
    val subscriptionDetailsResult = _subscriptionDetailsResult.asStateFlow()

    /**
     * This has no replay and no buffer. An error emitted while nothing collects is dropped, and
     * otherwise emit suspends until the current collectors take the event.
     */
    private val _showErrorSnackbar = MutableSharedFlow<Unit>()
    val showErrorSnackbar: SharedFlow<Unit> = _showErrorSnackbar

    /**
     * It is only written through setIsPushPermissionOn, and this class never reads it.
     */
    private val _isPushPermissionOn = MutableStateFlow(false)
    val isPushPermissionOn = _isPushPermissionOn.asStateFlow()

    var firstTimeSubscriptionsView = false
    var firstTimeExploreSubscriptionsView = false
    private var _firstTimeSubscriptionsView = false
    private var _firstTimeExploreSubscriptionsView = false

    /**
     * The explore load starts as soon as the view model is created, so the screen does not have to
     * trigger the first fetch.
     */
    init {
        firstTimeSubscriptionsView = _firstTimeSubscriptionsView
        firstTimeExploreSubscriptionsView = _firstTimeExploreSubscriptionsView
        fetchSubscriptions()
        firstTimeSubscriptionsView = true
        firstTimeExploreSubscriptionsView = true
    }

    /**
     * The result is not reset to Loading here, so the current state stays visible until the new
     * answer arrives.
     */
    fun onRetryClick() {
        fetchSubscriptions()
    }

    /**
     * Any earlier details load is cancelled first, so a collector still tied to a previous id
     * cannot overwrite the result for this id. On success the job stays active while it follows
     * changes in the subscribed topics.
     */
    fun fetchSubscription(id: String) {
        cancelSubscriptionDetailsJob()
        subscriptionDetailsJob = viewModelScope.launch {
            when (val result = pushSubscriptionsRepository.getNetworkSubscription(id)) {
                is RepositoryResult.Success -> mapSubscriptionDetailsWithSubscribedTopics(result.value)
                is RepositoryResult.Failure -> _subscriptionDetailsResult.value =
                    SubscriptionDetailsResult.Failure
            }
        }
    }

    /**
     * A null channel skips the repository call entirely. It only logs a non-fatal error and shows
     * the snackbar.
     */
    fun onSubscribeClick(
        channel: String?,
        subjectTitle: String,
        doSubscribe: Boolean,
    ) {
        viewModelScope.launch {
            if (channel == null) {
                Timber.e(NonFatal("Error when changing subscription of channel for push: Channel is null", null))
                _showErrorSnackbar.emit(Unit)
                return@launch
            }

            try {
                // subjectTitle is passed only when subscribing, because unsubscribing needs just
                // the channel key.
                when (doSubscribe) {
                    true -> pushSubscriptionsRepository.subscribeToTopic(channel, subjectTitle)
                    false -> pushSubscriptionsRepository.unsubscribeFromTopic(channel)
                }
                // This line is reached only when the repository call did not throw, so analytics
                // records only completed changes.
                logSubscribed(channel, doSubscribe)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(NonFatal("Failed to subscribe to topic $channel", e))
                _showErrorSnackbar.emit(Unit)
            }
        }
    }

    /**
     * It returns null when no details load has ever been started.
     */
    fun cancelSubscriptionDetailsJob(): Unit? = subscriptionDetailsJob?.cancel()

    fun setIsPushPermissionOn(pushPermission: Boolean) {
        _isPushPermissionOn.value = pushPermission
    }

    private fun fetchSubscriptions() {
        subscriptionsJob?.cancel()
        subscriptionsJob = viewModelScope.launch {
            when (val result = pushSubscriptionsRepository.getNetworkExploreSubscriptions()) {
                is RepositoryResult.Success -> mapSubscriptionsWithSubscribedTopics(result.value)
                is RepositoryResult.Failure -> _subscriptionsResult.value =
                    SubscriptionsResult.Failure
            }
        }
    }

    /**
     * With collectLatest, each new map of subscribed topics cancels any unfinished mapping of the
     * previous one. Both lists are then rebuilt from the same raw DTOs, so subscription marks
     * update without fetching the explore list again.
     */
    private suspend fun mapSubscriptionsWithSubscribedTopics(subscriptionsRaw: List<ExploreSubscriptionDto>) {
        try {
            pushSubscriptionsRepository.userSubscribedTopicsFlow()
                .collectLatest { subscribedTopics ->
                    val channels = subscriptionsRaw.map { subscription ->
                        subscription.toScreenModel(subscribedTopics)
                    }.toPersistentList()

                    val mySubscriptionScreenModels =
                        mapSubscribedTopicsToMySubscriptions(subscribedTopics)

                    _subscriptionsResult.value =
                        SubscriptionsResult.Success(channels, mySubscriptionScreenModels)
                }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(NonFatal("Failed to collect userSubscribedTopicsFlow", e))
            _subscriptionsResult.value = SubscriptionsResult.Failure
        }
    }

    /**
     * This is the same pattern as the explore mapping, but for a single subscription's details.
     */
    private suspend fun mapSubscriptionDetailsWithSubscribedTopics(subscriptionDetails: SubscriptionDetailDto) {
        try {
            pushSubscriptionsRepository.userSubscribedTopicsFlow()
                .collectLatest { subscribedTopics ->
                    val subscriptionDetailsScreenModel =
                        subscriptionDetails.toScreenModel(subscribedTopics)
                    _subscriptionDetailsResult.value =
                        SubscriptionDetailsResult.Success(subscriptionDetailsScreenModel)
                }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(NonFatal("Failed to collect userSubscribedTopicsFlow", e))
            _subscriptionDetailsResult.value = SubscriptionDetailsResult.Failure
        }
    }

    /**
     * It splits subscribed topics (channel key to title) into category and other lists. The order
     * follows the HashMap's unspecified iteration order, apart from the moves at the end. For
     * example, {"category_sport"→"Sport", "story_1"→"X"} gives categories [Sport] and stories [X].
     */
    internal fun mapSubscribedTopicsToMySubscriptions(
        subscribedTopics: HashMap<String, String>,
    ): MySubscriptionsScreenModel {
        val myCategorySubscriptions = mutableListOf<MySubscriptionScreenModel>()
        val myOtherSubscriptions = mutableListOf<MySubscriptionScreenModel>()

        subscribedTopics.keys.forEach {
            // A key whose lookup yields null is skipped.
            val subscriptionTitle = subscribedTopics[it] ?: return@forEach
            // Topics stored without a title are left out
            if (subscriptionTitle != NO_TITLE_SPECIAL_NOTIFICATIONS) {
                val screenModel =
                    MySubscriptionScreenModel(channel = it, title = subscriptionTitle)
                if (isCategory(it)) {
                    myCategorySubscriptions.add(screenModel)
                } else {
                    myOtherSubscriptions.add(screenModel)
                }
            }
        }
        // Only the category list is reordered, since isCategory always puts breaking and morning
        // news channels there.
        putBreakingAndMorningNewsFirst(myCategorySubscriptions)

        return MySubscriptionsScreenModel(
            myCategorySubscriptions = myCategorySubscriptions.toPersistentList(),
            myStorySubscriptions = myOtherSubscriptions.toPersistentList()
        )
    }

    // Moves morning news to the top, then breaking news above it
    private fun putBreakingAndMorningNewsFirst(myCategorySubscriptions: MutableList<MySubscriptionScreenModel>) {
        // Only the first morning news entry found is moved, and any others keep their place.
        val morningNewsSubscription =
            myCategorySubscriptions.firstOrNull { it.channel.startsWith("morning_news") }
        if (morningNewsSubscription != null) {
            myCategorySubscriptions.remove(morningNewsSubscription)
            myCategorySubscriptions.add(0, morningNewsSubscription)
        }

        // Moving breaking news second is what puts it above morning news. For example,
        // [category_sport, morning_news_a, breaking_news_b] becomes [morning_news_a,
        // category_sport, breaking_news_b] and then [breaking_news_b, morning_news_a,
        // category_sport].
        val breakingNewsSubscription =
            myCategorySubscriptions.firstOrNull { it.channel.startsWith("breaking_news") }
        if (breakingNewsSubscription != null) {
            myCategorySubscriptions.remove(breakingNewsSubscription)
            myCategorySubscriptions.add(0, breakingNewsSubscription)
        }
    }

    /**
     * The test is by key prefix. Channels with any other prefix count as stories.
     */
    private fun isCategory(subscriptionChannelKey: String): Boolean =
        subscriptionChannelKey.startsWith("category_") ||
            subscriptionChannelKey.startsWith("breaking_news") ||
            subscriptionChannelKey.startsWith("morning_news")

    /**
     * The branches are checked in order, and the category branch only needs the prefix "category",
     * without the underscore. For example, ("category_sport", true) logs
     * "subscribe-to-push-category" with the topic "category_sport".
     */
    internal fun logSubscribed(channel: String, subscribed: Boolean) {
        val analyticsEvent: String = when {
            channel.startsWith("category") ->
                if (subscribed) "subscribe-to-push-category" else "unsubscribe-from-push-category"
            channel.startsWith("breaking_news") ->
                if (subscribed) "subscribe-to-breaking-news" else "unsubscribe-to-breaking-news"
            channel.startsWith("morning_news") ->
                if (subscribed) "subscribe-to-morning-news" else "unsubscribe-to-morning-news"
            else ->
                if (subscribed) "subscribe-to-topic" else "unsubscribe-to-topic"
        }

        // Breaking and morning news channels are logged without their channel key, while every
        // other channel, categories included, sends its key.
        val topic = when {
            channel.startsWith("breaking_news") -> ""
            channel.startsWith("morning_news") -> ""
            else -> channel
        }

        multiLogger.logEvent("push-notifications", analyticsEvent, topic)
    }
}
