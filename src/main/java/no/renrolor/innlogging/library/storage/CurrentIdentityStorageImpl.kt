package no.renrolor.innlogging.library.storage

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.UUID
import kotlinx.coroutines.flow.firstOrNull

/**
 * Implementation of [CurrentIdentityStorage] that relies persist the ID [String] of a fetched
 * Identity under with a key specific for a tenant-client. This way, if multiple tenant-clients
 * integrate this library under the same application, their respective cached identities will not
 * collide.
 */
class CurrentIdentityStorageImpl(private val context: Context, clientId: String) : CurrentIdentityStorage {
    /**
     * The client ID is joined to the suffix with no separator, giving one key per client in the
     * shared store.
     */
    private val identityIdKey = stringPreferencesKey("$clientId$IDENTITY_KEY_SUFFIX")
    private val isActiveKey = booleanPreferencesKey("${clientId}accountIsActive")

    @VisibleForTesting
    internal val deviceIdentifierKey = stringPreferencesKey(DEVICE_IDENTIFIER_KEY)

    override suspend fun getCurrentIdentityId(): String? {
        return context
            .identityDataStore
            .data
            .firstOrNull()
            ?.get(identityIdKey)
    }

    override suspend fun setCurrentIdentityId(id: String) {
        context.identityDataStore.edit { preferences ->
            preferences[identityIdKey] = id
        }
    }

    override suspend fun isClientActive(): Boolean {
        // A missing flag or an empty store reads as inactive.
        return context
            .identityDataStore
            .data
            .firstOrNull()
            ?.get(isActiveKey)
            ?: false
    }

    override suspend fun setClientAsActive() {
        context.identityDataStore.edit { preferences ->
            preferences[isActiveKey] = true
        }
    }

    override suspend fun clear() {
        // This removes only this client's entries from the shared data store, so the device
        // identifier and other clients' identities are kept.
        context.identityDataStore.edit { preferences ->
            preferences.remove(identityIdKey)
            preferences.remove(isActiveKey)
        }
    }

    override suspend fun getDeviceIdentifier(): String {
        val deviceIdentifier = context
            .identityDataStore
            .data
            .firstOrNull()
            ?.get(deviceIdentifierKey)

        return deviceIdentifier ?: run {
            // The identifier is generated once and persisted, so later calls return the same
            // value. It is a 36-character UUID followed by the epoch milliseconds.
            val newDeviceIdentifier = "${UUID.randomUUID()}${System.currentTimeMillis()}"
            context.identityDataStore.edit { preferences ->
                preferences[deviceIdentifierKey] = newDeviceIdentifier
            }
            newDeviceIdentifier
        }
    }

    private companion object {
        const val IDENTITY_KEY_SUFFIX = "no.renrolor.userprofile"
        const val DEVICE_IDENTIFIER_KEY = "deviceIdentifier"
    }
}
