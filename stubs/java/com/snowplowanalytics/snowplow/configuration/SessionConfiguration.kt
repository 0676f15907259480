// Stand-in for the Snowplow Android tracker's session configuration (no registry serves it): the
// inactivity timeouts and a callback for each new session.
package com.snowplowanalytics.snowplow.configuration

import com.snowplowanalytics.snowplow.tracker.SessionState
import com.snowplowanalytics.snowplow.util.TimeMeasure

class SessionConfiguration(
    val foregroundTimeout: TimeMeasure,
    val backgroundTimeout: TimeMeasure
) : Configuration {
    var onSessionUpdate: ((SessionState) -> Unit)? = null
        private set

    fun onSessionUpdate(callback: (SessionState) -> Unit): SessionConfiguration {
        onSessionUpdate = callback
        return this
    }
}
