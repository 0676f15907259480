/*
 * Koin module that builds the app's analytics: two Snowplow trackers, two TNS Gallup
 * media-statistics loggers and a SnowplowLogger, joined into one MultiLogger. The main tracker
 * saves each new session's user ID through SharedPrefService, and the extension tracker reads that
 * saved ID when it is built. Because the extension tracker is a single, it keeps whatever ID was
 * stored at the moment it was first resolved.
 */
package no.renrolor.mobil.app.modules

import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration
import com.snowplowanalytics.snowplow.configuration.SubjectConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.controller.TrackerController
import com.snowplowanalytics.snowplow.network.HttpMethod
import com.snowplowanalytics.snowplow.tracker.SessionState
import com.snowplowanalytics.snowplow.util.TimeMeasure
import de.ixravan.mobile.SpringMobile
import de.ixravan.mobile.SpringStreams
import java.util.concurrent.TimeUnit
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.logging.logger.MultiLoggerImpl
import no.renrolor.mobil.app.logging.logger.SnowplowLogger
import no.renrolor.mobil.app.logging.logger.TNSGallupAppLogger
import no.renrolor.mobil.app.logging.logger.TNSGallupStreamLogger
import no.renrolor.mobil.app.logging.model.TnsMetaData
import no.renrolor.mobil.app.login.LoginProvider
import no.renrolor.mobil.app.service.SharedPrefService
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * With createdAtStart = false, no tracker or logger is built until something first asks for it.
 */
val trackingModule = module(createdAtStart = false) {
    // Both trackers are bound as TrackerController, so the names are what keep them apart;
    // SnowplowLogger asks for each by name.
    single<TrackerController>(named("mainTracker")) {
        // The lazy inject is only resolved when the session callback below first runs.
        val sharedPrefService: SharedPrefService by inject()

        // The tracker namespace comes from a string resource, and both trackers send POST requests
        // to the same base URL.
        Snowplow.createTracker(
            androidContext(),
            androidContext().getString(R.string.snowplow_tracker_main),
            NetworkConfiguration(
                endpoint = androidContext().getString(R.string.snowplow_tracker_base_url),
                method = HttpMethod.POST
            ),
            TrackerConfiguration(appId = "YOUR_APP_ID").screenViewAutotracking(false),
            SessionConfiguration(
                foregroundTimeout = TimeMeasure(30, TimeUnit.MINUTES),
                backgroundTimeout = TimeMeasure(30, TimeUnit.MINUTES)
            ).onSessionUpdate { session: SessionState ->
                sharedPrefService.setSharedUserID(session.userId)
            }
        )
    }

    // Session context is switched off here, so the subject's domainUserId, taken from the main
    // tracker's stored session user ID, is what ties these events to the main tracker's session.
    single<TrackerController>(named("extensionTracker")) {
        val sharedPrefService: SharedPrefService by inject()

        Snowplow.createTracker(
            androidContext(),
            androidContext().getString(R.string.snowplow_tracker_extension),
            NetworkConfiguration(
                endpoint = androidContext().getString(R.string.snowplow_tracker_base_url),
                method = HttpMethod.POST
            ),
            TrackerConfiguration(appId = "YOUR_APP_ID").screenViewAutotracking(false).sessionContext(false),
            SubjectConfiguration()
                .domainUserId(sharedPrefService.getSharedUserID())
                .userId(sharedPrefService.getLoggedInUserId())
        )
    }

    // As a factory, this returns a new TnsMetaData on every get.
    factory { TnsMetaData(androidContext()) }

    single {
        val tnsGallupStreamMediaStatistics = SpringStreams.getInstance(
            "YOUR_STREAM_SITE_ID",
            "NA",
            androidContext()
        )
        tnsGallupStreamMediaStatistics.setDebug(false)

        // The tablet flag is read from a boolean resource, so its value can differ by device
        // configuration.
        val isTablet = androidContext().resources.getBoolean(R.bool.isTablet)

        TNSGallupStreamLogger(tnsGallupStreamMediaStatistics, isTablet)
    }

    single {
        val tnsGallupAppTrackerMediaStatistics = SpringMobile(
            "YOUR_APP_SITE_ID",
            "YOUR_APP_CLIENT_ID",
            androidContext()
        )

        TNSGallupAppLogger(tnsGallupAppTrackerMediaStatistics)
    }

    single {
        SnowplowLogger(
            tracker = get(named("mainTracker")),
            trackerExtension = get(named("extensionTracker")),
            loginProvider = get<LoginProvider>(),
            sharedPrefService = get()
        )
    }
    // The parameter types of MultiLoggerImpl decide which of the bindings above each get()
    // resolves to.
    single<MultiLogger> {
        MultiLoggerImpl(
            tnsGallupLogger = get(),
            snowplowLogger = get()
        )
    }
}
