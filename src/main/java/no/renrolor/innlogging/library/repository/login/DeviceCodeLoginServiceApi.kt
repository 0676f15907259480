/*
 * Retrofit calls for device code login: one requests activation data while sending a PKCE
 * code_challenge, one posts to a poll url chosen at run time, one trades the user code and the
 * matching code_verifier for Tokens, and one revokes a refresh token. Callers set the order, and
 * the interface holds no state.
 */
package no.renrolor.innlogging.library.repository.login

import no.renrolor.innlogging.core.tokens.Tokens
import no.renrolor.innlogging.core.users.ActivationPostData
import no.renrolor.innlogging.core.users.DeviceActivationResponse
import no.renrolor.innlogging.core.users.PollActivationCodeResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Device code login (a TV shows a code, the user activates it on another device).
 */
interface DeviceCodeLoginServiceApi {

    @FormUrlEncoded
    @POST("connect/deviceactivation")
    suspend fun getDeviceActivationCode(
        @Field("client_id") clientId: String,
        @Field("code_challenge") codeChallenge: String,
        @Field("session_identifier") sessionIdentifier: String,
        @Field("identity") identity: String,
        @Field("refresh_token") refreshToken: String?,
        @Field("acr_values") acrValues: String,
        @Field("profile") profile: String?,
    ): DeviceActivationResponse

    @POST
    suspend fun pollActivationCode(@Url pollUrl: String, @Body postData: ActivationPostData?): PollActivationCodeResponse

    /**
     * The code_verifier must be the one whose challenge went with the activation request, or the
     * PKCE check fails.
     */
    @FormUrlEncoded
    @POST("connect/token")
    suspend fun getTokenFromDeviceActivationCode(
        @Field("user_code") userCode: String,
        @Field("scope") loginScope: String,
        @Field("sub") subjectId: String,
        @Field("correlation_id") correlationId: String,
        @Field("code_verifier") verifier: String,
        @Field("refresh_token") refreshToken: String?,
        @Field("grant_type") grantType: String = "device_code",
    ): Tokens

    /**
     * The caller builds the whole Authorization header value; token_type_hint defaults to
     * refresh_token.
     */
    @FormUrlEncoded
    @POST("connect/revocation")
    suspend fun revokeToken(
        @Header("Authorization") authorization: String,
        @Field("token") token: String,
        @Field("token_type_hint") tokenTypeHint: String = "refresh_token",
    ): ResponseBody
}
