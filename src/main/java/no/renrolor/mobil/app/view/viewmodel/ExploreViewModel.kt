/*
 * Backs the explore screen by loading explore categories once per refresh and combining them with
 * the live stream of the user's push subscriptions into one screen model, published as a StateFlow
 * that starts as Loading. A login-status listener tracks whether the user is logged in and their
 * news region, and restarts the refresh on every login so the user's own district moves to the
 * front of the district list. Subscribe and unsubscribe clicks call the push repository and report
 * the outcome through SharedFlows that carry no replay, so an event emitted while nothing collects
 * is lost. The onboarding flag is read from shared preferences at construction and written back
 * when it is dismissed.
 */
package no.renrolor.mobil.app.view.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import no.renrolor.innlogging.library.model.AcrValue
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.login.LoginProvider
import no.renrolor.mobil.app.login.UserLoggedIn
import no.renrolor.mobil.app.login.UserNotInitialized
import no.renrolor.mobil.app.login.UserNotLoggedIn
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.category.CategoryRepository
import no.renrolor.mobil.app.repository.feedback.FeedbackRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.HasUnreadNotificationsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.SubscribeToSportRepository
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel
import no.renrolor.mobil.app.view.screenmodels.toCategoryExploreScreenModel
import no.renrolor.mobil.app.view.screenmodels.toScreenModel
import no.renrolor.mobil.app.view.util.emptyExploreScreenModel
import timber.log.Timber

class ExploreViewModel(
    private val loginProvider: LoginProvider,
    private val multiLogger: MultiLogger,
    private val sharedPrefService: SharedPrefService,
    private val categoryRepository: CategoryRepository,
    private val pushSubscriptionsRepository: PushSubscriptionsRepository,
    hasUnreadNotificationsRepository: HasUnreadNotificationsRepository,
    subscribeUserToSportRepository: SubscribeToSportRepository,
    private val feedbackRepository: FeedbackRepository,
) : ViewModel() {
    /**
     * Holds the login-status collection, which cancelExploreJob stops before a new listener is
     * launched.
     */
    private var exploreJob: Job? = null
    /**
     * Holds the latest refresh, so at most one collector of subscribed topics writes
     * _exploreResult at a time.
     */
    private var refreshJob: Job? = null
    /**
     * Set only from userStatusEvent, and decides whether editNewsRegion edits the region or starts
     * a login.
     */
    private var isLoggedIn = false

    /**
     * Reassigned on every rebuild, and null when no district's districtCode equals newsRegion.
     */
    var myDistrict: CategoryExploreScreenModel? = null
    /**
     * Stays null until the first UserLoggedIn event and is compared against districtCode when
     * districts are ordered.
     */
    private var newsRegion: String? = null

    val subscribeUserToSport = subscribeUserToSportRepository.subscribeUserToSport

    private val _exploreResult = MutableStateFlow<ExploreResult>(ExploreResult.Loading)
    val exploreResult = _exploreResult.asStateFlow()

    /**
     * With no replay and no buffer, an emit made while no collector is attached returns at once
     * and the snackbar event is dropped.
     */
    private val _showErrorSnackbar = MutableSharedFlow<Unit>()
    val showErrorSnackbar: SharedFlow<Unit> = _showErrorSnackbar

    private val _showSubscribedOrUnsubscribedSnackbar = MutableSharedFlow<Boolean>()
    val showSubscribedOrUnsubscribedSnackbar: SharedFlow<Boolean> = _showSubscribedOrUnsubscribedSnackbar

    private val _feedbackString = MutableStateFlow("")
    val feedbackString = _feedbackString.asStateFlow()

    private val _showFeedbackForm = MutableStateFlow(false)
    val showFeedbackForm: StateFlow<Boolean> = _showFeedbackForm

    /**
     * Read from shared preferences once, when the ViewModel is created.
     */
    private val _showOnboardingPopup = MutableStateFlow(sharedPrefService.getShowOnboardingExplore())
    val showOnboardingPopup = _showOnboardingPopup.asStateFlow()

    val hasUnreadNotifications = hasUnreadNotificationsRepository.hasUnreadNotifications

    private fun cancelExploreJob() = exploreJob?.cancel()

    /**
     * The first refresh runs whether or not the user is logged in, and a later UserLoggedIn event
     * cancels it and starts a new one with newsRegion set.
     */
    init {
        listenForLoginChange()
        refreshCategoriesAndDistricts()
    }

    fun editNewsRegion(activity: Activity?) {
        if (isLoggedIn) {
            loginProvider.editNewsRegion()
        } else {
            // A logged-out user is sent to login in custom tabs with an extra ACR value, and the
            // activity is passed on even when it is null.
            loginProvider.startLoginUsingCustomTabs(
                activity = activity,
                additionalAcrValues = AcrValues(AcrValue.NrkLogOnContext("nrkno-explore")),
            )
        }
    }

    private fun listenForLoginChange() {
        cancelExploreJob()
        exploreJob = viewModelScope.launch {
            // launchIn(this) makes the collection a child of exploreJob, so cancelling that job
            // also ends the collection.
            loginProvider.userStatusEvent.onEach { session ->

                when (session) {
                    is UserLoggedIn -> {
                        newsRegion = session.newsRegion.toString()
                        isLoggedIn = true
                        // Rebuilds the screen so the personal district follows the region of the
                        // newly logged-in session.
                        refreshCategoriesAndDistricts()
                    }
                    is UserNotLoggedIn -> isLoggedIn = false
                    is UserNotInitialized -> Unit
                }
            }.launchIn(this)
        }
    }

    /**
     * Writes the preference before updating the flow, so the popup hides at once and stays hidden
     * on the next launch.
     */
    fun setShowOnboardingExploreToFalse() {
        sharedPrefService.setShowOnboardingExploreFalse()
        _showOnboardingPopup.value = false
    }

    fun onRetryClick() {
        refreshCategoriesAndDistricts()
    }

    /**
     * Each call cancels the previous refresh and starts its own coroutine, and the collect below
     * keeps running until then, so every new emission of subscribed topics rebuilds and
     * republishes the whole screen model.
     */
    private fun refreshCategoriesAndDistricts() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // Categories are fetched once per refresh, and every later subscription emission
            // reuses this same result.
            when (val result = categoryRepository.getCategoriesFromExplore()) {
                is RepositoryResult.Failure -> _exploreResult.value =
                    ExploreResult.Failure
                is RepositoryResult.Success -> {
                    try {
                        // collect suspends for as long as the flow keeps running, and each emitted
                        // map is checked only by its keys, which are the subscribed channel names.
                        pushSubscriptionsRepository.userSubscribedTopicsFlow().collect { userPushChannels ->
                            val accountabilityScreenModel = result.value.accountability.toScreenModel()
                            val articleScreenModel =
                                result.value.articles.map { it.toScreenModel() }
                            val categories =
                                result.value.categories.map {
                                    // A category is marked subscribed when its subscriptionChannel
                                    // is one of the subscribed keys.
                                    it.category.toCategoryExploreScreenModel(
                                        theme = it.theme,
                                        subscribe = userPushChannels.keys.contains(
                                            it.category.subscriptionChannel
                                        )
                                    )
                                }
                            // For example, with newsRegion "03" and districts coded "01" and "03",
                            // myDistrict becomes the "03" district.
                            myDistrict =
                                categories.filter { category -> category.type == "district" }
                                    .toMutableList().firstOrNull { it.districtCode == newsRegion }
                            val personalDistrictModel = myDistrict
                            val otherDistrictsList =
                                categories.filter { category -> category.type == "district" }
                                    .toMutableList()

                            // With districts [A, B, C] and B as the personal district, the list
                            // becomes [B, A, C]; with no match it becomes [empty, A, B, C].
                            if (personalDistrictModel != null) {
                                // remove inactive button model
                                otherDistrictsList.find { it.type == "emptyExploreModel" }?.let {
                                    otherDistrictsList.remove(it)
                                }
                                otherDistrictsList.remove(personalDistrictModel)
                                otherDistrictsList.add(0, personalDistrictModel)
                            } else {
                                otherDistrictsList.add(0, emptyExploreScreenModel)
                            }

                            // Only the districts list is reordered, and categories is published in
                            // its original order with districts included.
                            _exploreResult.value = ExploreResult.Success(
                                accountability = accountabilityScreenModel,
                                articles = articleScreenModel.toPersistentList(),
                                districts = otherDistrictsList.toPersistentList(),
                                categories = categories.toPersistentList(),
                            )
                        }
                    } catch (e: CancellationException) {
                        // Cancellation from a newer refresh is rethrown, so it is not reported as
                        // a failure.
                        throw e
                    } catch (ex: Exception) {
                        // Any other error ends the collection and shows Failure, and onRetryClick
                        // is the way to start it again.
                        Timber.e(NonFatal("Failed to collect userSubscribedTopicsFlow", ex))
                        _exploreResult.value = ExploreResult.Failure
                    }
                }
            }
        }
    }

    /**
     * Each click runs in its own coroutine, so quick repeated clicks are not ordered against each
     * other.
     */
    fun onSubscribeClick(channel: String?, subjectTitle: String, doSubscribe: Boolean) {
        viewModelScope.launch {
            if (channel == null) {
                Timber.e(NonFatal("Error when changing subscription of channel for push: Channel is null", null))
                // A null channel is logged as non-fatal and shown as an error, and the repository
                // is not called.
                _showErrorSnackbar.emit(Unit)
                return@launch
            }
            try {
                if (doSubscribe) {
                    pushSubscriptionsRepository.subscribeToTopic(channel, subjectTitle)
                    // The snackbar is sent only after the repository call has returned; true means
                    // subscribed.
                    _showSubscribedOrUnsubscribedSnackbar.emit(true)
                } else {
                    pushSubscriptionsRepository.unsubscribeFromTopic(channel)
                    _showSubscribedOrUnsubscribedSnackbar.emit(false)
                }
                // Runs only when the subscribe or unsubscribe call did not throw.
                logSubscribed(channel, doSubscribe)
            } catch (e: CancellationException) {
                throw e
            } catch (ex: Exception) {
                Timber.e(NonFatal("Failed to subscribe to topic $channel", ex))
                _showErrorSnackbar.emit(Unit)
            }
        }
    }

    /**
     * Sends the category "push-notifications", an action chosen by the subscribe direction, and
     * the channel as the label.
     */
    private fun logSubscribed(channel: String, subscribed: Boolean) {
        multiLogger.logEvent(
            "push-notifications",
            if (subscribed) "subscribe-to-push-category" else "unsubscribe-from-push-category",
            channel
        )
    }
}
