// Stand-in for the Snowplow Android tracker's session state (no registry serves it): userId is the
// device's lasting tracker user id, sessionId the current session's.
package com.snowplowanalytics.snowplow.tracker

class SessionState(
    val userId: String,
    val sessionId: String,
    val previousSessionId: String?,
    val sessionIndex: Int,
    val firstEventId: String?,
    val storage: String = "SQLITE"
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "userId" to userId,
        "sessionId" to sessionId,
        "previousSessionId" to previousSessionId,
        "sessionIndex" to sessionIndex,
        "firstEventId" to firstEventId,
        "storageMechanism" to storage
    )
}
