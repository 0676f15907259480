/*
 * Moshi-mapped token response that records, when the object is constructed, when its access token
 * becomes stale and when it expires.
 */
package no.renrolor.innlogging.core.tokens

import com.squareup.moshi.Json
import no.renrolor.innlogging.core.users.UserInfo
import no.renrolor.innlogging.core.users.UserProblem
import no.renrolor.innlogging.library.model.IdentityResponse

data class Tokens(
    @Json(name = "id_token") val idTokenWrapper: IdTokenWrapper?,
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "expires_in") val expiresIn: Int,
    @Json(name = "token_type") val tokenType: String,
    @Json(name = "refresh_token") val refreshToken: String,
    @Json(name = "user_info") val userInfo: UserInfo,
    val identities: List<IdentityResponse>? = emptyList(),
    @Json(name = "user_problem") val userProblem: UserProblem?,
) {

    data class IdTokenWrapper(val encodedToken: String, val exp: Long)

    data class IdToken(val exp: Long)

    /**
     * Joins type and token with a space, e.g. "Bearer abc".
     */
    val authHeader
        get() = "${tokenType} ${accessToken}"

    /**
     * Measured from object construction, not from when the server issued the token.
     */
    private val timeOfExpiration = System.currentTimeMillis() + expiresIn * 1000
    /**
     * At 80% of lifetime: with expiresIn 3600, stale after 2880 s and expired after 3600 s.
     */
    private val timeWhenStale = System.currentTimeMillis() + (expiresIn * 1000) * (0.8)

    /**
     * Lets a refresh happen before the token actually expires.
     */
    internal fun isTokenStale(): Boolean {
        return System.currentTimeMillis() > timeWhenStale
    }

    internal fun isTokenExpired(): Boolean {
        return System.currentTimeMillis() > timeOfExpiration
    }
}
