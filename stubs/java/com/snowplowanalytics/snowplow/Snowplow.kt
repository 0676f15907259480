// Stand-in for the Snowplow Android tracker's entry point (no registry serves a Snowplow Android
// tracker with this API): builds a TrackerController that sends each event to the collector.
package com.snowplowanalytics.snowplow

import android.content.Context
import com.snowplowanalytics.snowplow.configuration.Configuration
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration
import com.snowplowanalytics.snowplow.configuration.SubjectConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.controller.TrackerController

object Snowplow {
    @JvmStatic
    fun createTracker(
        context: Context,
        namespace: String,
        network: NetworkConfiguration,
        vararg configurations: Configuration
    ): TrackerController = TrackerController(
        context.applicationContext ?: context,
        namespace,
        network,
        configurations.filterIsInstance<TrackerConfiguration>().lastOrNull() ?: TrackerConfiguration(context.packageName),
        configurations.filterIsInstance<SessionConfiguration>().lastOrNull(),
        configurations.filterIsInstance<SubjectConfiguration>().lastOrNull()
    )
}
