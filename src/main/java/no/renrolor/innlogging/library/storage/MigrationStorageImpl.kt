/*
 * Keeps a one-way flag in the migration DataStore. hasMigrated reads the flag, and setHasMigrated
 * sets it to true.
 */
package no.renrolor.innlogging.library.storage

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.firstOrNull

internal class MigrationStorageImpl(private val context: Context) : MigrationStorage {
    private val hasMigratedKey = booleanPreferencesKey("hasMigrated")

    /**
     * If no snapshot is emitted or the key was never written, this reads as false.
     */
    override suspend fun hasMigrated(): Boolean {
        return context.migrationDataStore.data
            .firstOrNull()?.get(hasMigratedKey)
            ?: false
    }

    override suspend fun setHasMigrated() {
        context.migrationDataStore.edit { it[hasMigratedKey] = true }
    }
}
