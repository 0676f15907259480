package no.renrolor.mobil.app.service.webservice

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * The web site's login (webViewUrl): given the SSO cookie it answers with the site's login cookies
 * (nrk.login, ncsrf, …), which the cookie jar keeps.
 */
interface LoginWebViewCookieApi {
    @GET("logginn/webview")
    suspend fun getCookies(@Header("Cookie") cookie: String): Response<ResponseBody>
}
