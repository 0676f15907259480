/*
 * Retrofit calls that create and delete profiles and update one field of a profile. Each update is
 * a PUT to a sub-path of the profile id, with a one-field body taken from the nested data classes.
 */
package no.renrolor.innlogging.library.repository.profile

import no.renrolor.innlogging.core.users.profiles.ProfileDto
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The user's profiles (profileConfiguration, with the access token).
 */
interface ProfilesApi {
    @POST("api/profiles")
    suspend fun createProfile(@Body profile: ProfileDto): ResponseBody

    /**
     * The id fills {id} and is path-encoded by Retrofit.
     */
    @DELETE("api/profiles/{id}")
    suspend fun deleteProfile(@Path("id") id: String): ResponseBody

    @PUT("api/profiles/{id}/avatar")
    suspend fun updateAvatar(@Path("id") id: String, @Body body: AvatarBody): ResponseBody

    @PUT("api/profiles/{id}/color")
    suspend fun updateColor(@Path("id") id: String, @Body body: ColorBody): ResponseBody

    @PUT("api/profiles/{id}/newsregion")
    suspend fun updateNewsRegion(@Path("id") id: String, @Body body: SelectedRegionBody): ResponseBody

    data class AvatarBody(val avatar: String)

    data class ColorBody(val color: String)

    data class SelectedRegionBody(val newsRegion: String)
}
