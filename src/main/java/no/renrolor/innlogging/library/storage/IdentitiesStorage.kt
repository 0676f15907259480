/*
 * Stores each user's identity list as one serialized string in a Preferences DataStore file, under
 * a key made from that user's userId. getIdentities reads one snapshot and deserializes it;
 * setIdentities serializes the list and writes it under the same key.
 */
package no.renrolor.innlogging.library.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.firstOrNull
import no.renrolor.innlogging.core.users.UserInfo
import no.renrolor.innlogging.library.model.IdentityResponse
import no.renrolor.innlogging.library.storage.identities.IdentitiesSerializer

internal class IdentitiesStorage(
    private val context: Context,
    private val identitiesSerializer: IdentitiesSerializer,
) {

    /**
     * The name selects the file on disk. If the stored file is corrupt, it is replaced with empty
     * preferences, so later reads for every user return an empty list.
     */
    private val Context.identitiesDataStore: DataStore<Preferences> by preferencesDataStore(
        name = "identities_store",
        corruptionHandler = ReplaceFileCorruptionHandler {
            emptyPreferences()
        },
    )

    suspend fun getIdentities(currentIdentity: UserInfo): List<IdentityResponse> {
        // The key is the userId itself. Different users get separate entries, and writing again
        // for the same userId overwrites that user's earlier list.
        val key = stringPreferencesKey(currentIdentity.userId)

        // Only the first emitted snapshot is read. A missing snapshot or a missing entry for this
        // user gives an empty list.
        val identitiesString = context.identitiesDataStore.data
            .firstOrNull()?.get(key)
            ?: return emptyList()

        // If the stored string cannot be deserialized (null result), this also returns an empty
        // list rather than failing.
        return identitiesSerializer.deserialize(identitiesString) ?: emptyList()
    }

    suspend fun setIdentities(currentIdentity: UserInfo, identities: List<IdentityResponse>) {
        val key = stringPreferencesKey(currentIdentity.userId)
        // If serialization returns null, nothing is written, and the previously stored list for
        // this user stays as it was.
        val identitiesString = identitiesSerializer.serialize(identities) ?: return

        context.identitiesDataStore.edit {
            it[key] = identitiesString
        }
    }
}
