/*
 * Holds one optional Long timestamp in offgridDataStore. It can be written, removed, or read from
 * the first emitted snapshot.
 */
package no.renrolor.innlogging.library.storage

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.firstOrNull

internal class OffgridStorageImpl(private val context: Context) : OffgridStorage {

    private val timestampKey = longPreferencesKey("timestamp")

    override suspend fun setTimestamp(timestamp: Long) {
        context.offgridDataStore.edit { it[timestampKey] = timestamp }
    }

    override suspend fun clearTimestamp() {
        context.offgridDataStore.edit { it.remove(timestampKey) }
    }

    /**
     * Returns null when the timestamp was never set, was removed by clearTimestamp, or no snapshot
     * was emitted.
     */
    override suspend fun getTimestamp(): Long? {
        return context.offgridDataStore.data
            .firstOrNull()?.get(timestampKey)
    }
}
