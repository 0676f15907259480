@file:JvmName("CurrentIdentityStorageImplKt")

package no.renrolor.innlogging.library.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

// Lazy delegate extension to get a singleton instance for a DataStore<Preferences>.
internal val Context.identityDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "user_store",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
    )
)
