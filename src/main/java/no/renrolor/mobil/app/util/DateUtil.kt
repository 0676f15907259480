package no.renrolor.mobil.app.util

import java.util.concurrent.TimeUnit

object DateUtil {

    private val ONE_YEAR_IN_MILLIS = TimeUnit.DAYS.toMillis(365)

    /**
     * How long after its last use a stored device entry counts as expired: one year.
     */
    val EXPIRED_DATE_IN_MILLIS: Long = ONE_YEAR_IN_MILLIS

    /**
     * True when at least 365 days lie between the two times (milliseconds since the epoch).
     */
    fun hasOneYearPassed(fromMillis: Long, toMillis: Long): Boolean =
        toMillis - fromMillis >= ONE_YEAR_IN_MILLIS
}
