/*
 * Converts a single UserInfo to and from JSON with a lazily created Moshi adapter, switching to
 * the IO dispatcher for each call. Failures in either direction are caught, logged through Timber
 * and returned as null. Only the serialize log names the user, by userId.
 */
package no.renrolor.innlogging.library.storage.userinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.renrolor.innlogging.core.users.UserInfo
import timber.log.Timber

internal class UserInfoSerializer(
    moshi: Moshi
) {
    private val adapter: JsonAdapter<UserInfo> by lazy {
        moshi.adapter(UserInfo::class.java)
    }

    suspend fun deserialize(jsonString: String): UserInfo? {
        return withContext(Dispatchers.IO) {
            try {
                // Besides parse errors, Moshi also returns null here for the JSON literal null.
                adapter.fromJson(jsonString)
            } catch (throwable: Throwable) {
                Timber.e("Could not deserialize userInfo")
                null
            }
        }
    }

    suspend fun serialize(userInfo: UserInfo): String? {
        return withContext(Dispatchers.IO) {
            try {
                adapter.toJson(userInfo)
            } catch (throwable: Throwable) {
                Timber.e("Could not serialize userInfo for user ${userInfo.userId}")
                null
            }
        }
    }
}
