package no.renrolor.innlogging.library.storage.userinfo

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesFactory

// Single instance of DataStore created via property delegate
internal val Context.userInfoDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "user_info_store",
    corruptionHandler = ReplaceFileCorruptionHandler { PreferencesFactory.createEmpty() }
)
