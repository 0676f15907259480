/*
 * Holds the state of one article screen: it resolves a url to an article, exposes the outcome as a
 * StateFlow, tracks WebView loading, and handles read-later and push-subscription taps plus the
 * app review prompt. fetchArticleFromUrl replaces any running fetch job. A url without a delego
 * id, or a failed repository call, yields OnlyUrl. On success, statistics are written first. Then
 * the read-later list and subscribed topics are collected together, and a fresh Success is pushed
 * each time either changes. One-off UI events travel through SharedFlows, while loading and the
 * result are StateFlows the screen reads at any time.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.model.db.room.statistics.ArticleDb
import no.renrolor.mobil.app.model.db.room.statistics.CategoryReadDb
import no.renrolor.mobil.app.model.dto.article.ArticleDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.article.ArticleRepository
import no.renrolor.mobil.app.repository.database.StatisticsDatabaseRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.repository.readlater.ReadLaterRepository
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.service.user.CookieService
import no.renrolor.mobil.app.util.DateUtil
import no.renrolor.mobil.app.util.SubscriptionChannelUtil
import no.renrolor.mobil.app.util.UrlUtil
import no.renrolor.mobil.app.view.screenmodels.ArticleScreenModel
import no.renrolor.mobil.app.view.screenmodels.toReadLaterModel
import no.renrolor.mobil.app.view.screenmodels.toScreenModel
import timber.log.Timber
import no.renrolor.mobil.app.constants.Constants

@SuppressWarnings("UnusedPrivateMember", "TooManyFunctions")
class ArticleViewModel(
    cookieService: CookieService,
    private val articleRepository: ArticleRepository,
    private val readLaterRepository: ReadLaterRepository,
    private val pushSubscriptionsRepository: PushSubscriptionsRepository,
    private val statisticsDatabaseRepository: StatisticsDatabaseRepository,
    private val sharedPrefService: SharedPrefService,
    private val multiLogger: MultiLogger,
) : ViewModel() {
    /**
     * The running fetch; its collection only ends when the flows complete or the job is cancelled,
     * so this reference is how an older article's updates are stopped.
     */
    private var articleJob: Job? = null
    /**
     * Progress strictly above this, e.g. 76, hides the loading state; 75 itself does not.
     */
    private val progressWhenWebViewIsVisible = 75

    private val _articleResult = MutableStateFlow<ArticleResult>(ArticleResult.NotSet)
    val articleResult: StateFlow<ArticleResult> = _articleResult.asStateFlow()

    /**
     * Starts true so the screen shows loading before the WebView reports any progress.
     */
    private val _loading: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * Created with no replay or buffer, so emit suspends until current collectors receive the
     * event and an event emitted with no collector is lost.
     */
    private val _showErrorSnackbar = MutableSharedFlow<Unit>()
    val showErrorSnackbar: SharedFlow<Unit> = _showErrorSnackbar

    private val _showSubscribedSnackbar = MutableSharedFlow<String>()
    val showSubscribedSnackbar: SharedFlow<String> = _showSubscribedSnackbar

    private val _showUnsubscribedSnackbar = MutableSharedFlow<String>()
    val showUnsubscribedSnackbar: SharedFlow<String> = _showUnsubscribedSnackbar

    val cookiesHandledFlow: StateFlow<Boolean> = cookieService.cookiesHandledFlow

    fun fetchArticleFromUrl(
        url: String,
        pushPostFix: String,
    ) {
        // Cancelling first keeps a previous article's still-collecting flows from overwriting the
        // result of this one.
        articleJob?.cancel()
        articleJob =
            viewModelScope.launch {
                fetchArticle(url, pushPostFix)
            }
    }

    private suspend fun fetchArticle(
        url: String,
        pushPostFix: String,
    ) {
        // Without a delego id there is nothing to look up, so the raw url is handed to the screen
        // as the fallback.
        val delegoId = UrlUtil.getDelegoId(url)

        if (delegoId == null) {
            _articleResult.value = ArticleResult.OnlyUrl(url)
            return
        }

        when (val articleResult = articleRepository.getArticle(delegoId)) {
            is RepositoryResult.Failure -> _articleResult.value = ArticleResult.OnlyUrl(url)

            is RepositoryResult.Success -> {
                // Statistics are written before collecting because the collect below suspends for
                // as long as the flows stay active.
                registerArticleInStatistics(articleResult.value)
                collectReadLaterListAndSubscriptionsAndMapToArticle(
                    articleResult.value,
                    pushPostFix,
                )
            }
        }
    }

    /**
     * Only the result is reset; articleJob is left running.
     */
    fun clearArticleResult() {
        _articleResult.value = ArticleResult.NotSet
    }

    fun onWebViewProgressChanged(progress: Int) {
        // The loading check makes this a single true-to-false switch per page load, no matter how
        // many progress callbacks follow.
        if (progress > progressWhenWebViewIsVisible && _loading.value) {
            _loading.value = false
        }
    }

    /**
     * Called at the start of each page load so the progress threshold applies again.
     */
    fun onWebViewStartLoading() {
        _loading.value = true
    }

    fun onReadLaterClick(
        article: ArticleScreenModel,
        imageUrl: String?,
    ) {
        viewModelScope.launch {
            try {
                // An IllegalArgumentException from building or saving the model is caught below,
                // logged and shown as the error snackbar.
                val readLaterModel = article.toReadLaterModel(imageUrl)
                // On success nothing is emitted here; the article model only changes if the
                // read-later flow collected for the current article emits again.
                if (readLaterRepository.updateReadLater(readLaterModel) is RepositoryResult.Failure) {
                    _showErrorSnackbar.emit(Unit)
                }
            } catch (e: IllegalArgumentException) {
                Timber.e(NonFatal("Failed to create Read Later model", e))
                return@launch _showErrorSnackbar.emit(Unit)
            }
        }
    }

    fun onSubscribeClick(
        channel: String?,
        doSubscribe: Boolean,
    ) {
        // Each step can end the coroutine early with the error snackbar: null channel, no id
        // parsed from the channel, failed title lookup, missing title, or a failed subscribe call.
        viewModelScope.launch {
            val validChannel =
                channel ?: run {
                    Timber.e(NonFatal("Error when changing subscription of channel for push: Channel is null", null))
                    return@launch _showErrorSnackbar.emit(Unit)
                }

            val id =
                SubscriptionChannelUtil.getIdFromChannel(validChannel) ?: run {
                    Timber.e(NonFatal("Error when changing subscription of channel for push: idFromChannel is null", null))
                    return@launch _showErrorSnackbar.emit(Unit)
                }

            // The response is a map, and the title must be stored under this same id or the change
            // is treated as an error.
            when (val subjectTitleResponse = articleRepository.getSubjectTitle(id)) {
                is RepositoryResult.Failure -> return@launch _showErrorSnackbar.emit(Unit)
                is RepositoryResult.Success -> {
                    val subjectTitle =
                        subjectTitleResponse.value[id] ?: run {
                            Timber.e(NonFatal("Error when changing subscription of channel for push: subjectTitle is null", null))
                            return@launch _showErrorSnackbar.emit(Unit)
                        }

                    // The snackbar shows the subject title, and the analytics event is logged only
                    // after the repository call returns without throwing.
                    try {
                        if (doSubscribe) {
                            pushSubscriptionsRepository.subscribeToTopic(validChannel, subjectTitle)
                            _showSubscribedSnackbar.emit(subjectTitle)
                        } else {
                            pushSubscriptionsRepository.unsubscribeFromTopic(validChannel)
                            _showUnsubscribedSnackbar.emit(subjectTitle)
                        }
                        logSubscribed(validChannel, doSubscribe)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Timber.e(NonFatal("Failed to subscribe to topic $validChannel", e))
                        return@launch _showErrorSnackbar.emit(Unit)
                    }
                }
            }
        }
    }

    private suspend fun collectReadLaterListAndSubscriptionsAndMapToArticle(
        articleResponse: ArticleDto,
        pushPostFix: String,
    ) {
        // Both ids are worked out once per fetch, before collecting, so the subscription id stays
        // fixed while the flows keep emitting.
        val storyId = getStoryId(articleResponse.canonicalUrl)
        val articleSubscriptionId = convertStoryIdToSubscriptionId(storyId, pushPostFix)
        try {
            // combine waits until both flows have emitted once, then emits on every change of
            // either; collectLatest drops an unfinished mapping when a newer pair arrives.
            readLaterRepository.getReadLaterFlow()
                .combine(pushSubscriptionsRepository.userSubscribedTopicsFlow()) { readLaterList, subscriptions ->
                    readLaterList to subscriptions
                }
                .collectLatest { (readLaterList, subscriptions) ->
                    val articleScreenModel =
                        articleResponse.toScreenModel(
                            readLaterList = readLaterList,
                            articleSubscriptionId = articleSubscriptionId,
                            isSubscribed = articleSubscriptionId in subscriptions.keys,
                        )

                    _articleResult.value = ArticleResult.Success(articleScreenModel)
                }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(NonFatal("Failed to fetch readLaterFlow or userSubscribedTopicsFlow", e))
            _articleResult.value = ArticleResult.NotSet
        }
    }

    private fun logSubscribed(
        channel: String,
        subscribed: Boolean,
    ) {
        // Category "push-notifications", action chosen by direction, with the channel as label.
        multiLogger.logEvent(
            "push-notifications",
            if (subscribed) "subscribe-to-topic" else "unsubscribe-to-topic",
            channel,
        )
    }

    // Looks up the subject id of the panorama story behind an nrk.no url.
    private suspend fun getStoryId(canonicalUrl: String?): String? {
        // A missing or non-nrk.no url gives no story id, so the article ends up with no
        // subscription id.
        if (canonicalUrl == null || !UrlUtil.isNrkNoUrl(canonicalUrl)) {
            return null
        }

        val storyId =
            UrlUtil.getPanoramaIdFromUrl(canonicalUrl) ?: run {
                return null
            }

        // Repository failure is folded into null rather than surfaced, so a lookup error just
        // hides subscription state.
        val subjectIdResponse =
            when (val result = articleRepository.getSubjectId(storyId)) {
                is RepositoryResult.Failure -> return null
                is RepositoryResult.Success -> result.value
            }

        return subjectIdResponse
    }

    private fun convertStoryIdToSubscriptionId(
        storyId: String?,
        subscriptionPostfix: String,
    ): String? {
        return if (storyId == null) {
            null
        } else {
            // For storyId "1.234" and postfix "_x" this gives "channel_1_234_x"; the postfix is
            // appended after the replace, so any dots in it are kept.
            return "channel_$storyId".replace(".", "_") + subscriptionPostfix
        }
    }

    /**
     * Each call inserts stamped with the current time; the article row needs a non-null id and the
     * category row needs a category parsed from the canonical url.
     */
    private suspend fun registerArticleInStatistics(articleResponse: ArticleDto) {
        articleResponse.id?.let { articleId ->
            statisticsDatabaseRepository.insertArticle(
                ArticleDb(
                    articleId = articleId,
                    dateAdded = Date(),
                ),
            )
        }

        UrlUtil.getCategoryFromUrl(articleResponse.canonicalUrl)?.let {
            statisticsDatabaseRepository.insertCategoryRead(
                CategoryReadDb(
                    categoryName = it,
                    dateAdded = Date(),
                ),
            )
        }
    }

    /**
     * timestamp defaults to now and is used both for the one-year check and as the stored review
     * time.
     */
    fun checkIfShouldShowAppReviewPopup(timestamp: Long = System.currentTimeMillis()): Boolean {
        val lastTimeReviewed = sharedPrefService.getLastTimeReviewedFlag()

        // A stored value of 0 is treated as never reviewed, so only a non-zero value starts the
        // one-year wait.
        if (lastTimeReviewed != 0L && !DateUtil.hasOneYearPassed(lastTimeReviewed, timestamp)) {
            return false
        }

        val usageCountLastTimeReviewed = sharedPrefService.getUsageCountLastReviewFlag()
        val usageCountNow = sharedPrefService.getUsageCountFlag()

        // Usage is counted since the last prompt, e.g. 40 stored and 40 plus USAGE_COUNT_LIMIT now
        // returns true.
        if (usageCountNow - usageCountLastTimeReviewed >= Constants.USAGE_COUNT_LIMIT) {
            // Storing the time and usage count means a true result restarts both the one-year wait
            // and the usage count.
            sharedPrefService.setLastTimeReviewedFlag(timestamp)
            sharedPrefService.setUsageCountLastReviewFlag(usageCountNow)
            return true
        }

        return false
    }
}
