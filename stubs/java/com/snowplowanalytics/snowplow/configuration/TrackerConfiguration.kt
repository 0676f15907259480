// Stand-in for the Snowplow Android tracker's tracker configuration (no registry serves it).
package com.snowplowanalytics.snowplow.configuration

class TrackerConfiguration(val appId: String) : Configuration {
    var screenViewAutotracking: Boolean = true
        private set
    var sessionContext: Boolean = true
        private set

    fun screenViewAutotracking(enabled: Boolean): TrackerConfiguration {
        screenViewAutotracking = enabled
        return this
    }

    fun sessionContext(enabled: Boolean): TrackerConfiguration {
        sessionContext = enabled
        return this
    }
}
