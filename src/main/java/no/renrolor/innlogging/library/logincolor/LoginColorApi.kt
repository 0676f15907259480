package no.renrolor.innlogging.library.logincolor

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The colours the login pages use, so LoginActivity's toolbar matches them.
 */
interface LoginColorApi {
    @GET("api/colors")
    suspend fun getLoginColors(@Query("new-look") newLook: Boolean): LoginColors
}

data class LoginColors(
    val foreground: String,
    val background: String,
    val mode: ColorMode,
)
