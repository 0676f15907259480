/*
 * A Retrofit interface whose suspend calls ask the server for the URL of a login web page. The
 * page can be one that resolves an app deep link (with the URL to exit to), one that edits a
 * profile, or one that adds a child profile. Each answer is a DeepLink holding that URL.
 */
package no.renrolor.innlogging.library.deeplink

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Turns app deep links into login web pages.
 */
interface DeepLinkApi {
    @GET("api/deeplink/resolve")
    suspend fun resolve(@Query("url") url: String, @Query("exitUrl") exitUrl: String): DeepLink

    @POST("api/deeplink/editprofile")
    suspend fun getEditProfileDeepLink(@Body input: EditProfileDeeplinkInput): DeepLink

    @GET("api/deeplink/addchildprofile")
    suspend fun getAddChildProfileDeepLink(): DeepLink
}

data class DeepLink(val url: String)

data class EditProfileDeeplinkInput(
    val profileId: String,
    val isChildProfile: Boolean,
)
