/*
 * Loads one category page and keeps it current, and handles read-later and push-subscription
 * actions from that page. A load runs through startCategoryJob. It makes four sequential
 * repository calls, then collects the read-later and subscription flows so the page rebuilds
 * whenever either changes. Every entry point cancels the previous load first, so one load job is
 * active at a time. Screen state goes out through state flows, and one-shot events (error and
 * subscription snackbars) go out through shared flows. The sport subscription flag is tracked
 * separately from the loaded page.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.model.domain.Category
import no.renrolor.mobil.app.model.dto.category.CategoryMetadataDto
import no.renrolor.mobil.app.model.dto.newscenter.NewsCenterDto
import no.renrolor.mobil.app.model.dto.plug.PlugDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.category.CategoryRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.repository.readlater.ReadLaterRepository
import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel
import no.renrolor.mobil.app.view.screenmodels.toCategoryScreenModel
import no.renrolor.mobil.app.view.screenmodels.toReadLaterModel
import timber.log.Timber
import no.renrolor.mobil.app.constants.Constants

class CategoryViewModel(
    private val categoryRepository: CategoryRepository,
    private val readLaterRepository: ReadLaterRepository,
    private val pushSubscriptionsRepository: PushSubscriptionsRepository,
    private val multiLogger: MultiLogger,
) : ViewModel() {
    /**
     * The last load. Its collection never completes on its own, so the job stays active until
     * startCategoryJob, cancelCategoryJob or the end of viewModelScope cancels it.
     */
    private var categoryJob: Job? = null

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _categoryResult = MutableStateFlow<CategoryResult>(CategoryResult.Loading)
    val categoryResult: StateFlow<CategoryResult> = _categoryResult.asStateFlow()

    /**
     * Has no replay or buffer, so an event emitted while nothing is collecting is dropped rather
     * than delivered later.
     */
    private val _showErrorSnackbar = MutableSharedFlow<Unit>()
    val showErrorSnackbar: SharedFlow<Unit> = _showErrorSnackbar

    /**
     * Carries true after a subscribe and false after an unsubscribe.
     */
    private val _showSubscribedOrUnsubscribedSnackbar = MutableSharedFlow<Boolean>()
    val showSubscribedOrUnsubscribedSnackbar: SharedFlow<Boolean> = _showSubscribedOrUnsubscribedSnackbar

    /**
     * Covers only the sport channel, independent of the subscription state embedded in the loaded
     * category.
     */
    private val _isSubscribedToSport = MutableStateFlow(false)
    val isSubscribedToSport: StateFlow<Boolean> = _isSubscribedToSport

    init {
        // Reads the subscription state once; later changes made outside this ViewModel are not
        // followed here.
        viewModelScope.launch {
            val isSubscribedToSport = checkIfUserIsSubscribedToCategory(Constants.CATEGORY_SPORT_CHANNEL)
            _isSubscribedToSport.value = isSubscribedToSport
        }
    }

    fun onRetryClick(categoryId: Int) {
        // Resets to Loading so the screen leaves the Failure state. onRefresh instead keeps the
        // current result and raises isRefreshing until refreshCategory or the collector lowers it.
        _categoryResult.value = CategoryResult.Loading
        startCategoryJob(categoryId)
    }

    fun onRefresh(categoryId: Int) {
        _isRefreshing.value = true
        startCategoryJob(categoryId = categoryId)
    }

    fun fetchCategory(categoryId: Int) {
        startCategoryJob(categoryId)
    }

    /**
     * Evaluates to null when no load has been started.
     */
    fun cancelCategoryJob() = categoryJob?.cancel()

    fun onReadLaterClick(
        plug: CategoryPlugScreenModel,
        imageUrl: String?,
    ) {
        viewModelScope.launch {
            // toReadLaterModel may throw IllegalArgumentException, which is caught here. A Failure
            // result from the repository also shows the error snackbar, and other exceptions are
            // not caught.
            try {
                val readLaterModel = plug.toReadLaterModel(imageUrl)
                if (readLaterRepository.updateReadLater(readLaterModel) is RepositoryResult.Failure) {
                    _showErrorSnackbar.emit(Unit)
                }
            } catch (e: IllegalArgumentException) {
                Timber.e(NonFatal("Failed to create Read Later model", e))
                _showErrorSnackbar.emit(Unit)
            }
        }
    }

    fun onSubscribeClick(channel: String?, subjectTitle: String, doSubscribe: Boolean) {
        viewModelScope.launch {
            // With a null channel nothing is changed and only the error snackbar is emitted.
            if (channel == null) {
                Timber.e(NonFatal("Error when changing subscription of channel for push: Channel is null", null))
                _showErrorSnackbar.emit(Unit)
                return@launch
            }
            try {
                // On subscribe, the sport flag is set only after subscribeToTopic returns. On
                // unsubscribe, it is cleared before unsubscribeFromTopic is called.
                if (doSubscribe) {
                    pushSubscriptionsRepository.subscribeToTopic(channel, subjectTitle)
                    if (channel == Constants.CATEGORY_SPORT_CHANNEL) {
                        _isSubscribedToSport.value = true
                    }
                } else {
                    if (channel == Constants.CATEGORY_SPORT_CHANNEL) {
                        _isSubscribedToSport.value = false
                    }
                    pushSubscriptionsRepository.unsubscribeFromTopic(channel)
                }
                _showSubscribedOrUnsubscribedSnackbar.emit(doSubscribe)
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
     * The subscription map is keyed by channel. first() suspends until the flow emits, then takes
     * that single value and stops collecting.
     */
    suspend fun checkIfUserIsSubscribedToCategory(channel: String?): Boolean = pushSubscriptionsRepository.userSubscribedTopicsFlow()
        .map { channels -> channels.containsKey(channel) }.first()

    fun onSubscribeToSportFromPromo(channel: String) {
        viewModelScope.launch {
            // Only the sport channel is accepted here; any other channel produces the error
            // snackbar without a repository call.
            if (channel != Constants.CATEGORY_SPORT_CHANNEL) {
                _showErrorSnackbar.emit(Unit)
                return@launch
            }
            try {
                pushSubscriptionsRepository.subscribeToTopic(channel, "Sport")
                _showSubscribedOrUnsubscribedSnackbar.emit(true)
                // The flag changes 800 ms after the snackbar event has been emitted; emit itself
                // may suspend until collectors receive it.
                delay(800)
                _isSubscribedToSport.value = true
                logSubscribed(channel, true)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(NonFatal("Failed to subscribe to topic $channel", e))
                _showErrorSnackbar.emit(Unit)
            }
        }
    }

    private fun startCategoryJob(categoryId: Int) {
        // Cancelling first keeps an older load from overwriting the result of a newer one.
        cancelCategoryJob()
        categoryJob =
            viewModelScope.launch {
                refreshCategory(categoryId)
            }
    }

    /**
     * The calls run in a fixed order: category, metadata, news center, plugs. The first Failure
     * clears isRefreshing, sets Failure and skips the remaining calls. For example, if metadata
     * fails, getNewsCenter and getCategoryPlugsStyle1 are never called. When all four succeed,
     * this function suspends in the collector for the life of the job.
     */
    private suspend fun refreshCategory(categoryId: Int) {
        when (val categoryRes = categoryRepository.getCategory(categoryId)) {
            is RepositoryResult.Failure -> {
                _isRefreshing.value = false
                _categoryResult.value = CategoryResult.Failure
                return
            }
            is RepositoryResult.Success -> {
                val category = categoryRes.value
                when (val metadataRes = categoryRepository.getCategoryMetadata(categoryId)) {
                    is RepositoryResult.Failure -> {
                        _isRefreshing.value = false
                        _categoryResult.value = CategoryResult.Failure
                        return
                    }
                    is RepositoryResult.Success -> {
                        val metadata = metadataRes.value
                        when (val newsCenterRes = categoryRepository.getNewsCenter(categoryId)) {
                            is RepositoryResult.Failure -> {
                                _isRefreshing.value = false
                                _categoryResult.value = CategoryResult.Failure
                                return
                            }
                            is RepositoryResult.Success -> {
                                val newsCenter = newsCenterRes.value
                                when (val plugsRes = categoryRepository.getCategoryPlugsStyle1(categoryId)) {
                                    is RepositoryResult.Failure -> {
                                        _isRefreshing.value = false
                                        _categoryResult.value = CategoryResult.Failure
                                        return
                                    }
                                    is RepositoryResult.Success -> {
                                        val plugs = plugsRes.value
                                        collectReadLaterListAndSubscriptionsAndMapToCategory(
                                            category = category,
                                            metadata = metadata,
                                            newsCenter = newsCenter,
                                            plugs = plugs,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * combine emits once both flows have produced a value, then again whenever either changes.
     * collectLatest cancels an unfinished block when a newer pair arrives. As a result, toggling
     * read-later or a subscription rebuilds the page from the already fetched data without
     * refetching it.
     */
    private suspend fun collectReadLaterListAndSubscriptionsAndMapToCategory(
        category: Category,
        metadata: CategoryMetadataDto,
        newsCenter: NewsCenterDto?,
        plugs: List<PlugDto>,
    ) {
        try {
            readLaterRepository
                .getReadLaterFlow()
                .combine(pushSubscriptionsRepository.userSubscribedTopicsFlow()) { readLaterItems, subscribedTopicsAndTexts ->
                    readLaterItems to subscribedTopicsAndTexts
                }.collectLatest { (readLaterList, subscribedTopicsAndTexts) ->
                    _isRefreshing.value = false
                    val categoryCard = category.toCategoryScreenModel(
                        metadata,
                        newsCenter,
                        plugs,
                        readLaterList,
                        subscribedTopicsAndTexts.keys.contains(category.subscriptionChannel)
                    )
                    _categoryResult.value = CategoryResult.Success(categoryCard)
                }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(NonFatal("Failed to collect readLaterFlow or userSubscribedTopicsFlow", e))
            _isRefreshing.value = false
            _categoryResult.value = CategoryResult.Failure
        }
    }

    private fun logSubscribed(channel: String, subscribed: Boolean) {
        // Picks the event action from the subscribed flag and passes the channel as the third
        // argument under the "push-notifications" group.
        val eventStatus =
            when (subscribed) {
                true -> "subscribe-to-push-category"
                false -> "unsubscribe-from-push-category"
            }
        multiLogger.logEvent("push-notifications", eventStatus, channel)
    }
}
