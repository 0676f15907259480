package no.renrolor.mobil.app.service.webservice

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * The login service's web view login (loginUrl): given the refresh token as a Bearer token it
 * answers with the SSO cookie (nrkidsrv), which the cookie jar keeps.
 */
interface LoginSsoCookieApi {
    @GET("logginnwebview")
    suspend fun getCookies(@Header("Authorization") authorization: String): Response<ResponseBody>
}
