/*
 * Declares the Context-level preferences DataStore that MigrationStorageImpl reads and writes. A
 * corrupt file is replaced by empty preferences, so hasMigrated then reads false.
 */
@file:JvmName("MigrationStorageKt")

package no.renrolor.innlogging.library.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.migrationDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "migrationDataStore",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
)
