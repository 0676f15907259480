/*
 * Declares consent endpoints for Retrofit as suspend functions, each inserting the terms id as a
 * path segment. Every method except getConsentUserInfo returns Response, so callers check the
 * status themselves.
 */
package no.renrolor.innlogging.library.consent

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ConsentApi {

    @Headers("Accept: application/json")
    @POST("/api/consent/accept/{terms_id}")
    suspend fun acceptUserTerms(@Path(value = "terms_id") termsId: String): Response<Unit>

    @Headers("Accept: application/json")
    @POST("/api/consent/postpone/{terms_id}")
    suspend fun postponeUserTerms(@Path(value = "terms_id") termsId: String): Response<Unit>

    @Headers("Accept: application/json")
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/consent/me", hasBody = true)
    suspend fun deleteUser(@Field("password") password: String): Response<String>

    @Headers("Accept: application/json")
    @POST("/api/consent/forgottenPassword")
    suspend fun forgottenPassword(): Response<Unit>

    /**
     * Returns the parsed body directly, so a non-2xx reply throws instead of returning.
     */
    @GET("/brukervilkaar/{terms_id}")
    @Headers("Accept: application/json")
    suspend fun getConsentUserInfo(@Path(value = "terms_id") termsId: String): ConsentUserInfo
}
