package no.renrolor.innlogging.library.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

/**
 * An unreadable file is replaced with empty preferences, so stored values are lost instead of
 * reads failing.
 */
internal val Context.offgridDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "timestamp_store",
    corruptionHandler = ReplaceFileCorruptionHandler {
        emptyPreferences()
    },
)

/**
 * The end of an offgrid period (epoch ms) while the login servers can't be reached.
 */
interface OffgridStorage {
    suspend fun setTimestamp(timestamp: Long)

    suspend fun clearTimestamp()

    suspend fun getTimestamp(): Long?
}
