package no.renrolor.innlogging.library.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesFactory

/**
 * An unreadable file is replaced with empty preferences, so stored values are lost instead of
 * reads failing.
 */
internal val Context.offgridDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "timestamp_store",
    corruptionHandler = ReplaceFileCorruptionHandler {
        PreferencesFactory.createEmpty()
    },
)
