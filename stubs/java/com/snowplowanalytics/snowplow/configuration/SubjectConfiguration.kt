// Stand-in for the Snowplow Android tracker's subject configuration (no registry serves it).
package com.snowplowanalytics.snowplow.configuration

class SubjectConfiguration : Configuration {
    var domainUserId: String? = null
        private set
    var userId: String? = null
        private set

    fun domainUserId(id: String?): SubjectConfiguration {
        domainUserId = id
        return this
    }

    fun userId(id: String?): SubjectConfiguration {
        userId = id
        return this
    }
}
