package no.renrolor.innlogging.library.infrastructure

/**
 * Token responses with these codes and error invalid_grant mean that the grant was refused
 * (OAuth 2 answers 400, some servers 401).
 */
internal val logoutRange = 400..401

/**
 * How long network calls are blocked after the token endpoint failed otherwise.
 */
internal const val OFFGRID_PERIOD_MILLIS = 5 * 60 * 1000L

/**
 * The end of an offgrid period that starts now.
 */
internal fun createOffgridTime(): Long = System.currentTimeMillis() + OFFGRID_PERIOD_MILLIS
