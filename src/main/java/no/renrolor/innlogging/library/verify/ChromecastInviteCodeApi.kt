package no.renrolor.innlogging.library.verify

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Makes an invite code that lets a Chromecast log in as the user.
 */
interface ChromecastInviteCodeApi {
    @FormUrlEncoded
    @POST("api/chromecast/invitecode")
    suspend fun generateInviteCode(
        @Field("refresh_token") refreshToken: String,
        @Field("code_challenge") codeChallenge: String,
        @Field("user_id") userId: String,
    ): InviteCodeResponse

    data class InviteCodeResponse(val inviteCode: String)
}
