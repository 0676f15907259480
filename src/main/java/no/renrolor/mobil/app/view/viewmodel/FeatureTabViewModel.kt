/*
 * Backs a feature tab that offers push-category subscriptions and a sport campaign. Subscription
 * clicks run on viewModelScope, call the repository and log the change through MultiLogger. For
 * the sport channel they also raise a snackbar event and a subscribed flag, then hide the
 * campaign.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.service.SharedPrefService
import timber.log.Timber
import no.renrolor.mobil.app.constants.Constants

class FeatureTabViewModel(private val multiLogger: MultiLogger, private val sharedPrefService: SharedPrefService, private val pushSubscriptionsRepository: PushSubscriptionsRepository) : ViewModel() {

    /**
     * Seeded once from shared preferences at construction. After that it changes only through
     * setShowSportCampaignToFalse.
     */
    private val _showSportCampaign = MutableStateFlow(sharedPrefService.getShowSportCampaignInFeatureTab())
    val showSportCampaign = _showSportCampaign.asStateFlow()
    /**
     * Has no replay or buffer, so an event emitted while no collector is active is dropped.
     */
    private val _showSubscribedOrUnsubscribedSnackbar = MutableSharedFlow<Boolean>()
    val showSubscribedOrUnsubscribedSnackbar: SharedFlow<Boolean> = _showSubscribedOrUnsubscribedSnackbar
    private val _didSubscribeToSport = MutableStateFlow(false)
    val didSubscribeToSport: StateFlow<Boolean> = _didSubscribeToSport

    fun setShowSportCampaignToFalse() {
        // The preference is written as well as the flow, so a recreated view model also starts
        // with false.
        sharedPrefService.setShowSportCampaignInFeatureTabFalse()
        _showSportCampaign.value = false
    }

    fun onSubscribeClick(channel: String?, subjectTitle: String, doSubscribe: Boolean) {
        viewModelScope.launch {
            // A null channel is logged, and the coroutine ends without calling the repository or
            // logging an event.
            channel ?: run {
                Timber.e(NonFatal("Error when changing subscription of channel for push: Channel is null", null))
                return@launch
            }
            try {
                if (!doSubscribe) {
                    pushSubscriptionsRepository.unsubscribeFromTopic(channel)
                } else {
                    pushSubscriptionsRepository.subscribeToTopic(channel, subjectTitle)
                    // Sport category: confirm the subscription and hide the campaign
                    if (channel == Constants.CATEGORY_SPORT_CHANNEL) {
                        _didSubscribeToSport.value = true
                        _showSubscribedOrUnsubscribedSnackbar.emit(true)
                        // Gives the snackbar time on screen before the campaign is hidden.
                        // Cancelling the scope during this wait skips the hiding.
                        delay(800)
                        setShowSportCampaignToFalse()
                    }
                }
                // Reached only when the repository call did not throw, so failed attempts are
                // never logged as events.
                logSubscribed(channel, doSubscribe)
            } catch (exception: CancellationException) {
                throw exception
            } catch (e: java.lang.Exception) {
                Timber.e(NonFatal("Failed to subscribe to topic $channel", e))
            }
        }
    }

    suspend fun checkIfUserIsSubscribedToCategory(channel: String): Boolean {
        // Reads only the first emission of the subscribed-topics map and checks whether the
        // channel is one of its keys.
        return pushSubscriptionsRepository.userSubscribedTopicsFlow().map { it.containsKey(channel) }.first()
    }

    private fun logSubscribed(channel: String, subscribed: Boolean) =
        multiLogger.logEvent(
            "push-notifications",
            if (subscribed) "subscribe-to-push-category" else "unsubscribe-from-push-category",
            channel
        )
}
