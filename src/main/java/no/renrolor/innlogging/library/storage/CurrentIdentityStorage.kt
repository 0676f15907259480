package no.renrolor.innlogging.library.storage

/**
 * Which identity (user or profile) is selected, whether this client is active, and the device id.
 */
interface CurrentIdentityStorage {
    suspend fun getCurrentIdentityId(): String?

    suspend fun setCurrentIdentityId(id: String)

    suspend fun isClientActive(): Boolean

    suspend fun setClientAsActive()

    suspend fun clear()

    suspend fun getDeviceIdentifier(): String
}
