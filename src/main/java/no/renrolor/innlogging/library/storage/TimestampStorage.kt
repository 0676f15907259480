package no.renrolor.innlogging.library.storage

/**
 * When the tokens were last refreshed.
 */
interface TimestampStorage {
    suspend fun lastRefresh(): Long?

    suspend fun setLastRefresh()

    suspend fun clear()
}
