package no.renrolor.innlogging.core

/**
 * The User-Agent header value sent by the login library's HTTP clients.
 */
data class UserAgent(val userAgentAsString: String)
