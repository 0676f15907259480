/*
 * Drives the intro screen: it exposes whether the intro should still show, starts login from it,
 * and subscribes to push topics. The flag starts from stored preferences and is turned off both in
 * storage and in the flow on dismissal or login, so the screen hides it at once and later launches
 * skip it. Starting login opens a custom-tab login, then a coroutine waits for the first logged-in
 * status and logs an event only when the stored from-intro flag is set. Subscription failures are
 * logged as non-fatal and never reach the caller.
 */
package no.renrolor.mobil.app.view.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import no.renrolor.innlogging.library.model.AcrValue
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.login.LoginProvider
import no.renrolor.mobil.app.login.UserLoggedIn
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.service.SharedPrefService
import timber.log.Timber

class IntroViewModel(
    private val loginProvider: LoginProvider,
    private val multiLogger: MultiLogger,
    private val sharedPrefService: SharedPrefService,
    private val pushSubscriptionsRepository: PushSubscriptionsRepository,
) : ViewModel() {

    private val _shouldShowIntro = MutableStateFlow(sharedPrefService.getShouldShowIntro())
    val shouldShowIntro: StateFlow<Boolean> = _shouldShowIntro.asStateFlow()

    var loginJob: Job? = null

    fun startLogin(activity: Activity) {
        loginProvider.startLoginUsingCustomTabs(
            activity,
            AcrValues(
                AcrValue.NrkLogOnContext("nrkno-onboarding-login")
            ),
        )
        onIntroLoginClick()
    }

    private fun setShouldShowIntroToFalse() {
        sharedPrefService.setShouldShowIntroToFalse()
        // Updating the flow as well as storage lets collectors hide the intro without rereading
        // preferences.
        _shouldShowIntro.value = false
    }

    fun subscribeToBreakingNews(topNewsSubscriptionChannel: String, breakingNewsTitle: String) = onSubscribeClick(topNewsSubscriptionChannel, breakingNewsTitle, "subscribe-to-breaking-news")

    fun subscribeToMorningNews(morningNewsSubscriptionChannel: String, morningNewsTitle: String) = onSubscribeClick(morningNewsSubscriptionChannel, morningNewsTitle, "subscribe-to-morning-news")

    private fun onSubscribeClick(channel: String, subjectTitle: String, logAction: String) {
        viewModelScope.launch {
            try {
                pushSubscriptionsRepository.subscribeToTopic(channel, subjectTitle)
                multiLogger.logEvent("push-notifications", logAction)
            } catch (c: CancellationException) {
                throw c
            } catch (e: Exception) {
                Timber.e(NonFatal("Failed to subscribe to topic $channel", e))
            }
        }
    }

    fun onDismissIntroPageClick() {
        multiLogger.logEvent("intro", "dismiss-intro")
        setShouldShowIntroToFalse()
    }

    private fun onIntroLoginClick() {
        // Cancels an earlier wait so repeated login taps leave one collector and log at most one
        // event per login.
        loginJob?.cancel()
        loginJob = viewModelScope.launch {
            loginProvider.userStatusEvent.first { it is UserLoggedIn }.also {
                if (sharedPrefService.getOnLoginClickedFromIntro()) {
                    multiLogger.logEvent(
                        "login",
                        "initiate-login",
                        "logged-in",
                    )
                } else {
                    // Cancels this login coroutine when the stored from-intro flag is off, so no
                    // event is logged.
                    cancel()
                }
            }
        }
        // Runs right away rather than after login, so the intro is hidden even if login never
        // completes.
        setShouldShowIntroToFalse()
    }
}
