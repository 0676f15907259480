package no.renrolor.innlogging.library.model

import no.renrolor.innlogging.core.UserAgent

/**
 * Where a group of the library's endpoints lives and which User-Agent its clients send.
 */
data class HttpConfiguration(
    val userAgent: UserAgent,
    val baseUrl: String,
)
