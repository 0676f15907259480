// Stand-in for the Snowplow Android tracker's subject (no registry serves it): who the events are
// about, sent with each event.
package com.snowplowanalytics.snowplow.controller

class SubjectController(
    @Volatile var userId: String?,
    @Volatile var domainUserId: String?
) {
    @Volatile var useragent: String? = null
}
