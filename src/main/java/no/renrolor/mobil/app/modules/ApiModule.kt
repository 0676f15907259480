/*
 * Builds the Koin module that supplies a user-agent string and one Retrofit client per backend
 * interface, each with its own base URL resource. Every client starts from createOkHttpClient and
 * then adds interceptors in a fixed order. OkHttp runs interceptors in the order they were added,
 * so later header interceptors amend the request that the cache interceptor has rebuilt.
 */
package no.renrolor.mobil.app.modules

import android.content.Context
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.service.webservice.FeedbackApi
import no.renrolor.mobil.app.service.webservice.MobilApi
import no.renrolor.mobil.app.service.webservice.NewspushApi
import no.renrolor.mobil.app.service.webservice.PsApi
import no.renrolor.mobil.app.service.webservice.SearchApi
import no.renrolor.mobil.app.util.NetworkUtil
import no.renrolor.mobil.app.util.NrkUserAgent
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Each single is created lazily on first lookup, then shared for the life of the Koin container.
 */
val apiModule = module {
    //Her injectes userAgent on call: get<String>(named("userAgent"))
    single(named("userAgent")) { NrkUserAgent.generateNrkUserAgent(androidContext()) }

    // One-minute timeouts. The version interceptor comes after the cache interceptor, so its
    // headers are added to the rebuilt request and are not dropped by it.
    single {
        // Retrofit rejects a base URL whose path lacks a trailing slash.
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.backend_url))
            .client(
                createOkHttpClient(1) //read and connect timeout
                    .appendCacheInterceptor(androidContext())
                    .appendAppVersionHeader(get(named("userAgent")))
                    .build()
            )
            .addConverterFactory(createJacksonConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(MobilApi::class.java)
    }

    // No RxJava call adapter is registered here, so NewspushApi methods cannot return RxJava
    // types.
    single {
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.backend_url))
            .client(createOkHttpClient(1).appendCacheInterceptor(androidContext()).build())
            .addConverterFactory(createJacksonConverterFactory())
            .build()
            .create(NewspushApi::class.java)
    }

    // Eight-minute timeouts. The Accept header is added after the cache rebuild, for the same
    // ordering reason as in the MobilApi client.
    single {
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.psapi_url))
            .client(
                createOkHttpClient(8) //read and connect timeout
                    .appendCacheInterceptor(androidContext())
                    .appendPSVersionHeader()
                    .build()
            )
            .addConverterFactory(createJacksonConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(PsApi::class.java)
    }

    // Five-minute timeouts, with the cache interceptor only.
    single {
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.search_fronted_url))
            .client(createOkHttpClient(5).appendCacheInterceptor(androidContext()).build())
            .addConverterFactory(createJacksonConverterFactory())
            .build()
            .create(SearchApi::class.java)
    }

    // Without the cache interceptor, feedback requests keep their original method, headers and
    // body.
    single {
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.feedbackUrl))
            .client(createOkHttpClient(8).build())
            .addConverterFactory(createJacksonConverterFactory())
            .build()
            .create(FeedbackApi::class.java)
    }
}

/**
 * Each call creates a new mapper. Unknown JSON fields are ignored instead of making
 * deserialization fail.
 */
private fun createJacksonConverterFactory(): JacksonConverterFactory {
    return JacksonConverterFactory.create(jacksonObjectMapper().apply {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    })
}

/**
 * The same minute value applies to both read and connect timeouts; for example, 8 gives eight
 * minutes each. Logging is added first, so it sees each request before it is rebuilt.
 */
private fun createOkHttpClient(timeoutInMinutes: Long) =
    OkHttpClient().newBuilder()
        .readTimeout(timeoutInMinutes, TimeUnit.MINUTES)
        .connectTimeout(timeoutInMinutes, TimeUnit.MINUTES)
        .addInterceptor(createLoggingInterceptor())

private fun createLoggingInterceptor(): HttpLoggingInterceptor {
    // Writes request and response headers and bodies to Timber at debug level.
    return HttpLoggingInterceptor { message -> Timber.d("okhttp: $message") }.apply {
        level = HttpLoggingInterceptor.Level.BODY
    }
}

/**
 * Rebuilds each request from its URL only and forces the cache
 * when there is no network connectivity.
 */
private fun OkHttpClient.Builder.appendCacheInterceptor(context: Context): OkHttpClient.Builder {
    return addInterceptor(object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Only the incoming URL is carried into the new request. Method, headers and body are
            // not copied.
            val original = chain.request()
            val url = original.newBuilder()
                .build()
                .url

            val requestBuilder = Request.Builder()
                .url(url)

            // When offline, FORCE_CACHE makes OkHttp answer from its cache only, and it returns
            // 504 when nothing is cached.
            if (!NetworkUtil.hasNetworkConnection(context)) {
                requestBuilder.cacheControl(CacheControl.FORCE_CACHE)
            }

            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    })
}

private fun OkHttpClient.Builder.appendAppVersionHeader(userAgent: String): OkHttpClient.Builder {
    return addInterceptor(object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val requestBuilder = original.newBuilder()
            // Sends a fixed version value with every request from this client.
            requestBuilder.addHeader("nrkno-app-version-android", "282")
            // The value comes from the userAgent single, which is resolved once when the client is
            // built.
            requestBuilder.addHeader("User-Agent", userAgent)
            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    })
}

private fun OkHttpClient.Builder.appendPSVersionHeader(): OkHttpClient.Builder {
    return addInterceptor(object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val requestBuilder = original.newBuilder()
            // HTTP header names are case-insensitive, so this acts as the Accept header.
            requestBuilder.addHeader("ACCEPT", "application/vnd.nrk.psapi+json; version=9; psapi=snapshot")
            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    })
}
