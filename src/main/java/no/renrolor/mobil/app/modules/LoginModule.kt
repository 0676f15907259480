/*
 * Registers the login-related singletons in a Koin module, so each is built once on first request
 * and shared afterwards. The settings object for the login library is assembled from Android
 * string resources and an injected user agent. Building it needs Koin started with an Android
 * context.
 */
package no.renrolor.mobil.app.modules

import no.renrolor.innlogging.core.UserAgent
import no.renrolor.innlogging.library.logging.LoginEventLogger
import no.renrolor.innlogging.library.model.AcrValues
import no.renrolor.innlogging.library.model.HttpConfiguration
import no.renrolor.innlogging.library.model.NrkConfig
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.logging.logger.LoginLogger
import no.renrolor.mobil.app.login.LoginMigrator
import no.renrolor.mobil.app.login.LoginProvider
import no.renrolor.mobil.app.login.LoginProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val loginModule = module {
    single<LoginEventLogger> { LoginLogger() }
    // Each get() is resolved by the matching constructor parameter's type from the definitions
    // Koin holds.
    single { LoginMigrator(get(), get(), get()) }
    single<LoginProvider> { LoginProviderImpl(get()) }
    single<NrkConfig> {
        // Resolution fails when this settings object is first requested if no definition carries
        // the "userAgent" qualifier.
        val userAgent = UserAgent(get(named("userAgent")))
        // Login and profile calls share one user agent and differ only in their base URL resource.
        val loginConfig = HttpConfiguration(userAgent, androidContext().getString(R.string.loginUrl))
        val profileConfig = HttpConfiguration(userAgent, androidContext().getString(R.string.profileUrl))
        val clientIdAndSecret = NrkConfig.ClientIdAndSecret(
            clientId = androidContext().getString(R.string.loginClientId),
            newClientSecret = androidContext().getString(R.string.loginSecret),
        )
        // Space-separated OpenID Connect scopes, where offline_access asks for a refresh token.
        val scope = NrkConfig.LoginScope("openid profile psapi-userdata offline_access email")
        val callbackScheme = NrkConfig.CallbackScheme(androidContext().getString(R.string.callbackScheme))
        // Only the URLs, client credentials and callback scheme come from resources, while the
        // remaining values are fixed here.
        NrkConfig(
            loginHttpConfig = loginConfig,
            profileHttpConfig = profileConfig,
            clientIdAndSecret = clientIdAndSecret,
            callbackScheme = callbackScheme,
            defaultScope = scope,
            acrValues = AcrValues(emptyList()),
            applicationName = "app.example",
            hasSolveMediaConfig = { false },
            cancelOnBackPressSupported = true,
            deviceId = null,
            appUpgradeForced = false
        )
    }
}
