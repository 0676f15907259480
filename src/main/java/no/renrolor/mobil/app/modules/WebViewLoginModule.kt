/*
 * Sets up Koin bindings for login and web-view HTTP access. One qualified disk cache and one
 * LoginCookieJar singleton are passed to every OkHttpClient built here, so cookies stored by one
 * Retrofit API are sent by the other. The login API is a singleton on loginUrl, while the web-view
 * API is rebuilt on each lookup against webViewUrl. CookieService gets both URLs plus the platform
 * CookieManager and WebStorage singletons.
 */
package no.renrolor.mobil.app.modules

import android.webkit.CookieManager
import android.webkit.WebStorage
import java.io.IOException
import java.util.concurrent.TimeUnit
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.model.LoginCookieJar
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.service.user.CookieService
import no.renrolor.mobil.app.service.webservice.LoginSsoCookieApi
import no.renrolor.mobil.app.service.webservice.LoginWebViewCookieApi
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import no.renrolor.mobil.app.constants.ApiConstants

val webViewLoginModule = module {

    // The named qualifier separates this Cache from any other Cache binding, and both clients look
    // it up with the same name.
    val loginCacheQualifier = named("loginCache")

    single(qualifier = loginCacheQualifier) {
        val cacheSize = ApiConstants.LOGIN_CACHE_SIZE
        // The cache sits directly in the app's cache directory, which Android may clear when
        // storage runs low.
        val file = androidContext().cacheDir

        Cache(file, cacheSize)
    }

    single {
        LoginCookieJar()
    }

    single {
        val builder = Retrofit.Builder()
                .baseUrl(androidContext().getString(R.string.loginUrl))
        builder.client(createOkHttpClient(get(loginCacheQualifier), get()))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LoginSsoCookieApi::class.java)
    }

    // Being a factory, each lookup builds a new Retrofit and OkHttpClient, but they still share
    // the singleton cache and cookie jar.
    factory {
        val builder = Retrofit.Builder()
                .baseUrl(androidContext().getString(R.string.webViewUrl))

        builder.client(createOkHttpClient(get(loginCacheQualifier), get()))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LoginWebViewCookieApi::class.java)
    }

    single {
        WebStorage.getInstance()
    }

    single {
        // The login URL is passed before the web-view URL, matching the two Retrofit base URLs
        // above.
        CookieService(get(), get(), androidContext().getString(R.string.loginUrl),
                androidContext().getString(R.string.webViewUrl), get(),
                CookieManager.getInstance(), get<WebStorage>(), get<SharedPrefService>())
    }
}

/**
 * The interceptor only logs failures and never changes the request or response.
 */
private fun createOkHttpClient(cache: Cache, cookieJar: LoginCookieJar): OkHttpClient {
    return OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()

                    val response = try {
                        chain.proceed(request)
                    } catch (e: IOException) {
                        Timber.e(NonFatal("Http call to ${request.url} failed (IO)", e))
                        // The IOException is logged and then rethrown so Retrofit callers still
                        // see the failure.
                        throw e
                    }

                    // Codes of 400 or above, such as 404 or 500, are logged, but the response is
                    // still returned for the caller to handle.
                    if (response.code >= 400) {
                        Timber.e(NonFatal("Http call to ${request.url} failed - ${response.code}: ${response.body} - ${response.message}", null))
                    }

                    return response
                }
            })
            .cookieJar(cookieJar)
            .readTimeout(10, TimeUnit.SECONDS)
            .cache(cache)
            .build()
}
