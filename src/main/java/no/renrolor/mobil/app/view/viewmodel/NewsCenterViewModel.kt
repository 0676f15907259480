/*
 * Loads one news-center category and publishes it as screen state, rebuilding that state each time
 * the user's push-topic subscriptions change. Both fetchNewsCenter and onRefresh go through a
 * single job: it fetches the category, then keeps collecting the subscription flow and maps each
 * layer item's body, fetching video elements through the program repository. Subscribe and
 * unsubscribe clicks run as separate coroutines and report failures through a one-shot snackbar
 * event. The index of the item currently playing is kept as separate state.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.concurrent.CancellationException

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.model.dto.plug.plugelement.ArticlePreviewDto
import no.renrolor.mobil.app.model.dto.plug.plugelement.PlugElementDto
import no.renrolor.mobil.app.model.dto.plug.plugelement.TextDto
import no.renrolor.mobil.app.model.dto.plug.plugelement.VideoDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.category.CategoryRepository
import no.renrolor.mobil.app.repository.psrepository.PsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.view.screenmodels.NewsCenterMessageBodyElement
import no.renrolor.mobil.app.view.screenmodels.toScreenModel
import no.renrolor.mobil.app.view.screenmodels.toVideoScreenModel

import timber.log.Timber

class NewsCenterViewModel(
    private val categoryRepository: CategoryRepository,
    private val psRepository: PsRepository,
    private val pushSubscriptionsRepository: PushSubscriptionsRepository,
    private val multiLogger: MultiLogger
) : ViewModel() {
    /**
     * Holds the one in-flight load. It is cancelled before each new launch, so only the latest
     * categoryId writes to the flows below.
     */
    private var newsCenterJob: Job? = null

    /**
     * Starts as Loading, and the shown code never sets Loading again, so during a refresh the
     * previous Success or Failure stays visible while isRefreshing is true.
     */
    private val _newsCenterResult = MutableStateFlow<NewsCenterResult>(NewsCenterResult.Loading)
    val newsCenterResult: StateFlow<NewsCenterResult> = _newsCenterResult.asStateFlow()

    private val _currentlyPlayingIndex = MutableStateFlow<Int?>(null)
    val currentlyPlayingIndex: StateFlow<Int?> = _currentlyPlayingIndex.asStateFlow()

    /**
     * Created with no replay, so an emit with no active collector is dropped and the event is not
     * shown later.
     */
    private val _showErrorSnackbar = MutableSharedFlow<Unit>()
    val showErrorSnackbar: SharedFlow<Unit> = _showErrorSnackbar

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    fun fetchNewsCenter(categoryId: Int) {
        startNewsCenterJob(categoryId)
    }

    fun onRefresh(categoryId: Int) {
        _isRefreshing.value = true
        startNewsCenterJob(categoryId)
    }

    private fun startNewsCenterJob(categoryId: Int) {
        // Cancelling the previous job also stops its endless subscription collection, so an old
        // category cannot overwrite the new result.
        newsCenterJob?.cancel()
        newsCenterJob =
            viewModelScope.launch {
                val result =
                    categoryRepository
                        .getNewsCenter(categoryId)
                when (result) {
                    is RepositoryResult.Failure -> {
                        _isRefreshing.value = false
                        _newsCenterResult.value = NewsCenterResult.Failure
                    }
                    is RepositoryResult.Success -> {
                        val newsCenterDto = result.value
                        // A Success carrying a null value is treated as a failed load.
                        if (newsCenterDto == null) {
                            _isRefreshing.value = false
                            _newsCenterResult.value = NewsCenterResult.Failure
                            return@launch
                        }
                        // collectLatest does not return while the subscription flow stays open, so
                        // this job keeps running until it is cancelled. If a new subscription set
                        // arrives during mapping, the unfinished mapping, including its video
                        // lookups, is cancelled and restarted.
                        try {
                            // Rebuild the screen model whenever the user's subscribed topics change
                            pushSubscriptionsRepository.userSubscribedTopicsFlow().collectLatest { subscribed ->
                                val messageElements =
                                    newsCenterDto.layerItems?.map { layerItem ->
                                        val body = layerItem.body ?: listOf()
                                        // A missing body maps to an empty list, so the layer item
                                        // is still shown, just without body elements.
                                        layerItem.toScreenModel(body = mapNewsCenterBody(body), subscribedTopics = subscribed)
                                    } ?: listOf()
                                // Each emission clears the refresh spinner, including a refresh
                                // that only replaced the job.
                                _isRefreshing.value = false
                                _newsCenterResult.value =
                                    NewsCenterResult.Success(newsCenterDto.toScreenModel(messageElements))
                            }
                        } catch (ce: CancellationException) {
                            // Rethrowing keeps a cancelled or replaced job from being reported as
                            // a Failure.
                            throw ce
                        } catch (e: Exception) {
                            Timber.e(NonFatal("Failed to collect userSubscribedTopicsFlow", e))
                            _isRefreshing.value = false
                            _newsCenterResult.value = NewsCenterResult.Failure
                        }
                    }
                }
            }
    }

    /**
     * Returns null when no load has been started.
     */
    fun cancelNewsCenterJob(): Unit? = newsCenterJob?.cancel()

    /**
     * Elements are mapped one at a time in list order. A text element with null text, a video with
     * no remoteId or a failed program lookup, and any other element type are dropped. For example,
     * [Text "a", Video with null remoteId, ArticlePreview] gives two elements.
     */
    private suspend fun mapNewsCenterBody(plugElements: List<PlugElementDto>): ImmutableList<NewsCenterMessageBodyElement> =
        plugElements.mapNotNull {
            when (it) {
                is TextDto -> it.text?.let { text -> NewsCenterMessageBodyElement.Text(text) }

                is ArticlePreviewDto -> NewsCenterMessageBodyElement.ArticlePreview(it.toScreenModel())

                is VideoDto ->
                    it.remoteId
                        ?.let { id -> psRepository.getProgramDto(id) }
                        ?.let { result ->
                            when (result) {
                                is RepositoryResult.Success -> NewsCenterMessageBodyElement.Video(result.value.toVideoScreenModel())
                                is RepositoryResult.Failure -> null
                            }
                        }

                else -> null
            }
        }.toPersistentList()

    fun onSubscribeClick(
        channel: String?,
        subjectTitle: String,
        doSubscribe: Boolean
    ) {
        viewModelScope.launch {
            // A null channel cannot be passed to the repository, so the user gets the error event
            // instead.
            if (channel == null) {
                Timber.e(NonFatal("Error when changing subscription of channel for push: Channel is null", null))
                _showErrorSnackbar.emit(Unit)
                return@launch
            }
            try {
                if (doSubscribe) {
                    pushSubscriptionsRepository.subscribeToTopic(topic = channel, subjectTitle)
                } else {
                    pushSubscriptionsRepository.unsubscribeFromTopic(topic = channel)
                }
                // Logged only after the repository call returns without throwing.
                logSubscribed(channel, doSubscribe)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                Timber.e(NonFatal("Failed to subscribe to topic $channel", e))
                _showErrorSnackbar.emit(Unit)
            }
        }
    }

    private fun logSubscribed(
        channel: String,
        subscribe: Boolean
    ) {
        multiLogger.logEvent(
            "push-notifications",
            "subscribe-to-topic".takeIf { subscribe } ?: "unsubscribe-to-topic",
            channel
        )
    }

    fun clearCurrentlyPlaying() {
        _currentlyPlayingIndex.value = null
    }

    /**
     * Stores a list index, not an id.
     */
    fun updateCurrentlyPlayingId(index: Int) {
        _currentlyPlayingIndex.value = index
    }

}
