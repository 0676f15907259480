/*
 * Builds Retrofit instances that share a Moshi setup, rebuilt on every access, for dates, the ID
 * token wrapper, age limits and Kotlin classes. There are two client layouts. The plain one
 * injects Basic credentials and keeps cookies, and the authenticated one adds login handling
 * instead. Both put the login-state interceptor first and the body logger last, so logging sees
 * headers added before it. Each companion entry point makes a fresh ServiceCreator and client,
 * while createGenericRetrofit skips everything except body logging.
 */
package no.renrolor.innlogging.library.infrastructure

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import no.renrolor.innlogging.core.tokens.Tokens
import no.renrolor.innlogging.library.addLogin
import no.renrolor.innlogging.library.adapters.AgeLimitAdapter
import no.renrolor.innlogging.library.model.HttpConfiguration
import no.renrolor.innlogging.library.model.NrkConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date

/**
 * The credentials field is mutable and is read on every request by the Basic-auth interceptor, so
 * setClientIdAndSecret changes the header even for a client that is already built.
 */
internal class ServiceCreator(
    private var clientIdAndSecret: NrkConfig.ClientIdAndSecret?,
    private val configuration: HttpConfiguration,
    private val loginStateInterceptor: LoginStateInterceptor,
) {

    /**
     * Adds the configured User-Agent to every request; addHeader appends, so a request that
     * already carries one ends up with two.
     */
    private val userAgentInterceptor = Interceptor { chain ->
        chain.proceed(
            chain.request().newBuilder()
                .addHeader("User-Agent", configuration.userAgent.userAgentAsString)
                .build()
        )
    }

    fun getClientIdAndSecret() = clientIdAndSecret

    fun setClientIdAndSecret(clientIdAndSecret: NrkConfig.ClientIdAndSecret?) {
        this.clientIdAndSecret = clientIdAndSecret
    }

    private fun createService(
        logger: HttpLoggingInterceptor.Logger,
    ): Retrofit {
        val client = setupOkHttpClient(logger)
        return Retrofit.Builder()
            .baseUrl(configuration.baseUrl)
            .addConverterFactory(moshiConverterFactory)
            .client(client)
            .build()
    }

    /**
     * Uses the same Retrofit setup as createService; only the client differs, adding login
     * handling through addLogin instead of Basic credentials and cookies.
     */
    private fun createAuthenticatedService(
        logger: HttpLoggingInterceptor.Logger,
    ): Retrofit {
        val client = setUpAuthenticatedOkHttpClient(logger)
        return Retrofit.Builder()
            .baseUrl(configuration.baseUrl)
            .addConverterFactory(moshiConverterFactory)
            .client(client)
            .build()
    }

    private fun setUpAuthenticatedOkHttpClient(logger: HttpLoggingInterceptor.Logger): OkHttpClient {
        val loggingInterceptor =
            HttpLoggingInterceptor(logger).setLevel(HttpLoggingInterceptor.Level.BODY)
        // Keep credentials out of the log
        loggingInterceptor.redactHeader("Authorization")

        return OkHttpClient()
            .newBuilder()
            .apply {
                // OkHttp runs application interceptors in the order they are added. Login-state
                // checks therefore happen before anything else touches the request, and the
                // logging interceptor added last records the final outgoing request.
                addInterceptor(loginStateInterceptor)
                addInterceptor(userAgentInterceptor)
                addLogin()
                addInterceptor(loggingInterceptor)
            }
            .build()
    }

    private fun setupOkHttpClient(logger: HttpLoggingInterceptor.Logger): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient()
            .newBuilder()
            .apply {
                addInterceptor(loginStateInterceptor)
                addInterceptor(userAgentInterceptor)
            }

        val loggingInterceptor =
            HttpLoggingInterceptor(logger).setLevel(HttpLoggingInterceptor.Level.BODY)
        // Keep credentials out of the log
        loggingInterceptor.redactHeader("Authorization")
        return okHttpClientBuilder
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalRequest = chain.request()
                    val authorizationRequest =
                        clientIdAndSecret?.let {
                            // An Authorization header set by the caller wins; otherwise the string
                            // form of the stored credentials is sent as Basic auth.
                            if (originalRequest.header("Authorization") == null || originalRequest == null) {
                                originalRequest.newBuilder()
                                    .addHeader("Authorization", "Basic $it")
                                    .build()
                            } else {
                                originalRequest
                            }
                        } ?: originalRequest
                    return chain.proceed(authorizationRequest)
                }
            })
            .cookieJar(LoginCookieJar)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    internal companion object {
        fun getService(
            configuration: NrkConfig,
            loginStateInterceptor: LoginStateInterceptor,
            logger: HttpLoggingInterceptor.Logger = HttpLoggingInterceptor.Logger.DEFAULT,
        ): Retrofit {
            // The plain service takes its HTTP settings from the login configuration and whatever
            // credentials the config holds, which may be null.
            val serviceCreator = ServiceCreator(
                clientIdAndSecret = configuration.clientIdAndSecret,
                configuration = configuration.loginConfiguration,
                loginStateInterceptor = loginStateInterceptor,
            )
            return serviceCreator.createService(logger)
        }

        fun getAuthenticatedService(
            httpConfiguration: HttpConfiguration,
            clientIdAndSecret: NrkConfig.ClientIdAndSecret,
            loginStateInterceptor: LoginStateInterceptor,
            logger: HttpLoggingInterceptor.Logger = HttpLoggingInterceptor.Logger.DEFAULT,
        ): Retrofit {
            val serviceCreator = ServiceCreator(
                clientIdAndSecret = clientIdAndSecret,
                configuration = httpConfiguration,
                loginStateInterceptor = loginStateInterceptor,
            )
            return serviceCreator.createAuthenticatedService(logger)
        }

        /**
         * Because this is a getter, each access builds a new Moshi. The adapters are listed before
         * the reflective Kotlin factory so they take precedence for their types.
         */
        val moshi: Moshi
            get() = Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter())
                .add(Tokens.IdTokenWrapper::class.java, IDTokenJsonAdapter())
                .add(AgeLimitAdapter())
                .add(KotlinJsonAdapterFactory())
                .build()

        private val moshiConverterFactory: Converter.Factory
            get() = MoshiConverterFactory.create(moshi)

        /**
         * A standalone Retrofit with only body logging: no login-state check, user agent,
         * credentials or cookies, and the same Moshi converter.
         */
        internal fun createGenericRetrofit(baseUrl: String): Retrofit {
            val logger =
                HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                }
            val client: OkHttpClient =
                OkHttpClient.Builder()
                    .addInterceptor(logger)
                    .build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(moshiConverterFactory)
                .client(client)
                .build()
        }
    }
}
