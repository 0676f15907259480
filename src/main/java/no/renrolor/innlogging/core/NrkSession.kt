package no.renrolor.innlogging.core

/**
 * The id of the app's current NRK session, passed to the login pages as the nrksession acr value.
 */
data class NrkSession(val id: String)
