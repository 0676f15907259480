/*
 * Converts a list of IdentityResponse objects to and from a JSON string with Moshi, running each
 * conversion on the IO dispatcher. Both directions catch any Throwable, log a fixed message and
 * return null, so callers must treat null as failure instead of handling exceptions.
 */
package no.renrolor.innlogging.library.storage.identities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.renrolor.innlogging.library.model.IdentityResponse
import timber.log.Timber

internal class IdentitiesSerializer(
    moshi: Moshi
) {
    /**
     * The List<IdentityResponse> type is built on first use and passed to Moshi, which needs the
     * element type to produce a list adapter.
     */
    private val adapter: JsonAdapter<List<IdentityResponse>> by lazy {
        val type = Types.newParameterizedType(
            List::class.java,
            IdentityResponse::class.java
        )
        moshi.adapter(type)
    }

    suspend fun deserialize(jsonString: String): List<IdentityResponse>? {
        return withContext(Dispatchers.IO) {
            try {
                adapter.fromJson(jsonString)
            } catch (throwable: Throwable) {
                Timber.e("Could not deserialize to identities")
                null
            }
        }
    }

    suspend fun serialize(identities: List<IdentityResponse>): String? {
        return withContext(Dispatchers.IO) {
            try {
                adapter.toJson(identities)
            } catch (throwable: Throwable) {
                Timber.e("Could not serialize identities")
                null
            }
        }
    }
}
