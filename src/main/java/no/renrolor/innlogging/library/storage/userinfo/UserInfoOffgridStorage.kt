/*
 * Keeps one JSON-serialized UserInfo per user in a Preferences DataStore, keyed by the client id
 * joined with the user's id. addOffgridUserInfo writes the string produced by UserInfoSerializer,
 * and getOffgridUserinfo reads it back for an Identity by its subjectId. A read finds an earlier
 * write only when subjectId equals the userId used for that write.
 */
package no.renrolor.innlogging.library.storage.userinfo

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.firstOrNull
import no.renrolor.innlogging.core.users.UserInfo
import no.renrolor.innlogging.library.model.Identity

internal class UserInfoOffgridStorage(
    private val context: Context,
    private val clientId: String,
    private val userInfoSerializer: UserInfoSerializer
) {
    /**
     * A corrupt store file is replaced with empty preferences, so later reads find no key and
     * return null instead of failing.
     */
    private val Context.userInfoOffgridStore: DataStore<Preferences> by preferencesDataStore(
        name = "userinfo_offgrid_store",
        corruptionHandler = ReplaceFileCorruptionHandler(
            produceNewData = { emptyPreferences()  }
        )
    )

    suspend fun getOffgridUserinfo(identity: Identity): UserInfo? {
        // Plain concatenation with no separator: clientId "app" and subjectId "42" give the key
        // "app42".
        val key = stringPreferencesKey(clientId + identity.subjectId)
        // Takes only the current snapshot of the store, and a missing key yields null.
        val serializedUserInfo = context.userInfoOffgridStore.data.firstOrNull()?.get(key)

        return serializedUserInfo?.let {
            userInfoSerializer.deserialize(it)
        }
    }

    suspend fun addOffgridUserInfo(userInfo: UserInfo) {
        val key = stringPreferencesKey(clientId + userInfo.userId)
        // If serialization fails and returns null, nothing is written and any earlier entry under
        // this key stays.
        userInfoSerializer.serialize(userInfo)?.let { serialized ->
            context.userInfoOffgridStore.edit { it[key] = serialized }
        }
    }
}
