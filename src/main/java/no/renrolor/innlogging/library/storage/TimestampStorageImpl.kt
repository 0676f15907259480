/*
 * Keeps one epoch-millisecond timestamp of the last refresh in a preferences DataStore.
 * setLastRefresh stamps the current wall-clock time, lastRefresh reads it back, and clear empties
 * the store.
 */
package no.renrolor.innlogging.library.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.firstOrNull

internal class TimestampStorageImpl(private val context: Context) : TimestampStorage {
    private val Context.appStateDataStore: DataStore<Preferences> by preferencesDataStore(
        name = "timestampDataStore",
        corruptionHandler = ReplaceFileCorruptionHandler {
            // A corrupt file is replaced with empty preferences, so a later read returns null
            // instead of failing.
            emptyPreferences()
        },
    )

    private val timestampKey = longPreferencesKey("appStateTimestamp")

    override suspend fun lastRefresh(): Long? {
        // This takes the current snapshot only, and gives null if no timestamp was ever written or
        // after clear.
        return context.appStateDataStore.data.firstOrNull()?.get(timestampKey)
    }

    override suspend fun setLastRefresh() {
        context.appStateDataStore.edit {
            it[timestampKey] = System.currentTimeMillis()
        }
    }

    override suspend fun clear() {
        context.appStateDataStore.edit {
            // This removes every key in this store, which here is only the timestamp.
            it.clear()
        }
    }
}
