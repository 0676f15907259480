/*
 * Lists the states a polled activation can report, with Moshi mapping each constant to its JSON
 * spelling.
 */
package no.renrolor.innlogging.core.users

import com.squareup.moshi.Json

enum class PollStatus {
    @Json(name = "Initiated")
    INITIATED,

    @Json(name = "InProgress")
    IN_PROGRESS,

    @Json(name = "Ready")
    READY,

    @Json(name = "Aborted")
    ABORTED,
}
