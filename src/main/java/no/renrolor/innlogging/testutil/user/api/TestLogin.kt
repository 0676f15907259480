/*
 * Retrofit calls that log in, create and delete users in a test environment. Each call takes its
 * Authorization header value from the caller, and loginUser returns real Tokens for a test user's
 * email and password.
 */
package no.renrolor.innlogging.testutil.user.api

import no.renrolor.innlogging.core.tokens.Tokens
import no.renrolor.innlogging.testutil.user.model.User
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The test-user endpoints of a login test environment.
 */
interface TestLogin {
    /**
     * Email and password go as form fields, and the credentials as a header.
     */
    @FormUrlEncoded
    @POST("test/login")
    suspend fun loginUser(
        @Field("email") email: String,
        @Field("password") password: String,
        @Header("Authorization") authHeader: String,
    ): Tokens

    @POST("test/users")
    suspend fun createUser(@Header("Authorization") authHeader: String): User

    @POST("test/users/childprofileconsent")
    suspend fun createUserWithChildProfileConsent(
        @Header("Authorization") authHeader: String,
        @Body body: TestLoginBody,
    ): User

    @DELETE("test/users/{userId}")
    suspend fun deleteUser(@Path("userId") userId: String, @Header("Authorization") authHeader: String): ResponseBody

    /**
     * Takes no id and deletes at the collection path itself.
     */
    @DELETE("test/users")
    suspend fun deleteAllUsers(@Header("Authorization") authHeader: String): ResponseBody
}

/**
 * requirements defaults to an empty string when none are asked for.
 */
data class TestLoginBody(
    val email: String,
    val password: String,
    val name: String,
    val requirements: String = "",
)
