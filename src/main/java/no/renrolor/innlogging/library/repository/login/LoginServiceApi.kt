/*
 * Two kinds of method share one base url. The GET methods return Call<ResponseBody> and carry only
 * query parameters. The suspend POSTs to connect/token differ by grant_type and fields:
 * authorization_code with code and verifier, refresh_token, and refresh_token plus sub for another
 * identity. connect/logout ends a profile's session. Most pages take an exitUrl and an optional
 * nrksession, and Retrofit leaves out any query value that is null.
 */
package no.renrolor.innlogging.library.repository.login

import no.renrolor.innlogging.core.tokens.Tokens
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The login service's endpoints (loginConfiguration). The GET pages are only built (request().url)
 * and opened in a browser or web view; the token calls are made.
 */
interface LoginServiceApi {

    /**
     * PKCE: code_challenge is sent with method S256, and the matching verifier goes later to
     * connect/token as code_verifier; state and idp_flag are left out when null.
     */
    @GET("connect/authorize")
    fun getAuth(
        @Query("client_id") clientId: String,
        @Query("redirect_uri") redirectUri: String,
        @Query("scope") scope: String,
        @Query("state") state: String? = null,
        @Query("nonce") nonce: String,
        @Query("code_challenge") codeChallenge: String,
        @Query("acr_values") acr_values: String,
        @Query("idp_flag") idpFlag: String? = null,
        @Query("device_model") deviceModel: String,
        @Query("response_type") responseType: String = "code",
        @Query("code_challenge_method") codeChallengeMethod: String = "S256",
    ): Call<ResponseBody>

    /**
     * With a null nrksession the url carries only exitUrl and, if given, idp_flag.
     */
    @GET("auth/logout")
    fun getLogout(
        @Query("exitUrl") exitUrl: String,
        @Query("nrksession") nrkSessionId: String?,
        @Query("idp_flag") idpFlag: String? = null,
    ): Call<ResponseBody>

    /**
     * Retrofit url-encodes query values, so exitUrl can be a full uri with its own query string.
     */
    @GET("auth/sso/loggedin")
    fun getSSOLoggedIn(
        @Query("exitUrl") exitUrl: String,
        @Query("productName") productName: String,
        @Query("idp_flag") idpFlag: String? = null,
        @Query("nrksession") nrkSessionId: String?,
    ): Call<ResponseBody>

    /**
     * idp_flag defaults to null, so callers that leave it out send no idp_flag.
     */
    @GET("auth/residency")
    fun getNorwegianResidencyAuthorization(
        @Query("exitUrl") exitUrl: String,
        @Query("idp_flag") idpFlag: String? = null,
        @Query("nrksession") nrkSessionId: String?,
    ): Call<ResponseBody>

    @GET("auth/childprofiles")
    fun getChildProfiles(
        @Query("exitUrl") exitUrl: String,
        @Query("idp_flag") idpFlag: String? = null,
        @Query("nrksession") nrkSessionId: String?,
    ): Call<ResponseBody>

    /**
     * avatar and color are optional; a null value drops the parameter rather than sending it
     * empty.
     */
    @GET("auth/childprofiles/add")
    fun getAddChildProfile(
        @Query("avatar") avatar: String?,
        @Query("color") color: String?,
        @Query("exitUrl") exitUrl: String,
        @Query("idp_flag") idpFlag: String? = null,
        @Query("nrksession") nrkSessionId: String?,
    ): Call<ResponseBody>

    /**
     * Same parameters as getAddChildProfile, on the onboarding sub-path.
     */
    @GET("auth/childprofiles/add/onboarding")
    fun getAddChildProfileOnboarding(
        @Query("avatar") avatar: String?,
        @Query("color") color: String?,
        @Query("exitUrl") exitUrl: String,
        @Query("idp_flag") idpFlag: String? = null,
        @Query("nrksession") nrkSessionId: String?,
    ): Call<ResponseBody>

    /**
     * With a null session the url has no query at all.
     */
    @GET("auth/edit")
    fun getEdit(@Query("nrksession") nrkSessionId: String?): Call<ResponseBody>

    /**
     * profileId fills the path segment and is path-encoded by Retrofit.
     */
    @GET("auth/edit/child/{profileId}")
    fun getEditChild(
        @Path("profileId") profileId: String,
        @Query("nrksession") nrkSessionId: String?,
    ): Call<ResponseBody>

    /**
     * showClose is written into the query as true or false.
     */
    @GET("auth/newsregion")
    fun getNewsRegion(
        @Query("nrksession") nrkSessionId: String?,
        @Query("exitUrl") exitUrl: String,
        @Query("showClose") showClose: Boolean,
    ): Call<ResponseBody>

    /**
     * The Kotlin name userHash is sent as the reconsent parameter.
     */
    @GET("auth/consent")
    fun getConsent(
        @Query("reconsent") userHash: String,
        @Query("exitUrl") exitUrl: String,
        @Query("nrksession") nrkSessionId: String?,
    ): Call<ResponseBody>

    /**
     * Expects a comma-joined string such as Requirements.values gives, e.g. portability,geo; this
     * page takes no nrksession.
     */
    @GET("auth/consent/apply")
    fun applyConsent(
        @Query("requirements") requirements: String,
        @Query("exitUrl") exitUrl: String,
    ): Call<ResponseBody>

    /**
     * The abort uri is sent as abortUrl; this page uses neither exitUrl nor nrksession.
     */
    @GET("auth/password")
    fun password(
        @Query("returnUrl") returnUrl: String,
        @Query("abortUrl") abortCallbackUri: String,
    ): Call<ResponseBody>

    /**
     * Exchanges the authorization code from the callback for tokens.
     */
    @FormUrlEncoded
    @POST("connect/token")
    suspend fun getTokens(
        @Field("code") code: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("code_verifier") codeVerifier: String?,
        @Field("device_name") deviceName: String,
        @Field("grant_type") grantType: String = "authorization_code",
    ): Tokens

    /**
     * A refused refresh with should_force_logout=true logs the user out (LoginStateInterceptor).
     */
    @FormUrlEncoded
    @POST("connect/token")
    suspend fun refreshTokens(
        @Field("scope") scope: String,
        @Field("refresh_token") refreshToken: String,
        @Field("device_name") deviceName: String,
        @Query("should_force_logout") shouldForceLogout: Boolean? = null,
        @Field("grant_type") grantType: String = "refresh_token",
    ): Tokens

    /**
     * Tokens for another identity (sub) of the same user.
     */
    @FormUrlEncoded
    @POST("connect/token")
    suspend fun tokenForSub(
        @Field("scope") scope: String,
        @Field("refresh_token") refreshToken: String,
        @Field("sub") sub: String,
        @Field("device_name") deviceName: String,
        @Field("grant_type") grantType: String = "refresh_token",
    ): Tokens

    /**
     * The profile id is sent as sub; LoginRepository.logoutUser ignores the returned body.
     */
    @FormUrlEncoded
    @POST("connect/logout")
    suspend fun logoutUser(
        @Field("sub") profileId: String,
        @Field("refresh_token") refreshToken: String,
    ): ResponseBody
}
