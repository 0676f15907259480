/*
 * Builds Snowplow events (structured, screen view, deep link and notification), attaches a service
 * context and, when a user id is known, a user context, then hands them to one of two tracker
 * controllers. Push notification events go through trackerExtension and all others through
 * tracker. The login status is read again on each call. The user id written to trackerExtension's
 * subject stays there for later events until a not-logged-in status clears it.
 */
package no.renrolor.mobil.app.logging.logger

import com.snowplowanalytics.snowplow.controller.TrackerController
import com.snowplowanalytics.snowplow.event.DeepLinkReceived
import com.snowplowanalytics.snowplow.event.Event
import com.snowplowanalytics.snowplow.event.ScreenView
import com.snowplowanalytics.snowplow.event.Structured

import no.renrolor.mobil.app.logging.model.NotificationEvent
import no.renrolor.mobil.app.login.LoginProvider
import no.renrolor.mobil.app.login.UserLoggedIn
import no.renrolor.mobil.app.login.UserNotInitialized
import no.renrolor.mobil.app.login.UserNotLoggedIn
import no.renrolor.mobil.app.model.Story
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.snowplow.types.SnowplowNrkUser
import no.renrolor.snowplow.types.SnowplowService

import timber.log.Timber

/**
 * This logger sends data to Snowplow
 */
class SnowplowLogger(
    private val tracker: TrackerController,
    private val trackerExtension: TrackerController,
    private val loginProvider: LoginProvider,
    private val sharedPrefService: SharedPrefService
) {

    fun logStructuredEvent(
        category: String,
        action: String,
        label: String? = null,
        value: Long? = null
    ) {
        val event = Structured(category, action)
        label?.let { event.label = it }
        // The value is stored as a Double, so 3L becomes 3.0. A null label or value leaves that
        // field unset.
        value?.let { event.value = it.toDouble() }

        appendServiceAndUserEntities(event)
        val uid = tracker.track(event)
        Timber.v("Sent snowplow event (Structured) $uid")
    }

    fun logScreenView(screenName: String) {
        val event = ScreenView(screenName)

        appendServiceAndUserEntities(event)
        val uid = tracker.track(event)
        Timber.v("Sent snowplow event (ScreenView) $screenName $uid")
    }

    fun logDeeplink(deepLinkUrl: String, referrer: String?) {
        // The referrer may be null and is passed through as it is. Unlike the other methods, this
        // path writes no Timber line.
        DeepLinkReceived(deepLinkUrl).referrer(referrer).also {
            appendServiceAndUserEntities(it)
            tracker.track(it)
        }
    }

    fun logPushNotification(pushStory: Story, kind: String) {
        NotificationEvent(
            pushStory.identifier,
            pushStory.title,
            pushStory.link,
            kind,
            pushStory.channels
        ).also {
            appendServiceAndUserEntities(it)
            // The user agent is read from shared preferences on each notification, before
            // tracking, so the subject carries the current string.
            trackerExtension.subject.useragent = sharedPrefService.getUserAgentString()
            trackerExtension.track(it)
        }
    }

    /*
     * Adds the service entity and, for a logged in user, the user entity
     */
    private fun appendServiceAndUserEntities(event: Event) {
        event.entities.add(
            SnowplowService(
                name = "nrkno",
            ).asSelfDescribingJson()
        )

        // UserNotInitialized leaves the subject untouched, so a user id set earlier survives. Only
        // UserNotLoggedIn clears it.
        when (val userStatus = loginProvider.userStatusEvent.value) {
            is UserNotInitialized -> {
                // do nothing
            }
            is UserNotLoggedIn -> {
                trackerExtension.subject.userId = null
            }
            is UserLoggedIn -> {
                val userId = userStatus.userId
                // A logged-in status with a null id adds no user entity and leaves the subject
                // unchanged.
                userId?.let {
                    trackerExtension.subject.userId = it
                    event.entities.add(SnowplowNrkUser(userId).asSelfDescribingJson())
                }
            }
        }
    }
}
