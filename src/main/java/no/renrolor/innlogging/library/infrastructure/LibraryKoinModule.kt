/*
 * Declares the library's Koin graph: system services, shared preferences, local storages, the
 * login and profile repositories, HTTP APIs and the handlers built on them. Singles are created on
 * first lookup and resolve their arguments by type, so declaration order does not matter but every
 * requested type needs a definition. One MutableStateFlow of InternalUserState, registered under a
 * name, is the shared login state handed to the repository, the interceptor and the token
 * provider. The profile, magic and deep link APIs use ServiceCreator.getAuthenticatedService; the
 * others use getService.
 */
package no.renrolor.innlogging.library.infrastructure

import android.accounts.AccountManager
import android.content.Context
import android.content.SharedPreferences
import android.net.nsd.NsdManager
import kotlinx.coroutines.flow.MutableStateFlow
import no.renrolor.innlogging.androidservice.LoginUriHandler
import no.renrolor.innlogging.androidservice.ui.WebViewCallbackHelper
import no.renrolor.innlogging.core.secret.NonceGenerator
import no.renrolor.innlogging.core.secret.NonceGeneratorImpl
import no.renrolor.innlogging.library.AccountHandler
import no.renrolor.innlogging.library.AccountManagerWrapper
import no.renrolor.innlogging.library.LoginService
import no.renrolor.innlogging.library.MigrationHelper
import no.renrolor.innlogging.library.R
import no.renrolor.innlogging.library.deeplink.DeepLinkApi
import no.renrolor.innlogging.library.deeplink.DeepLinkHandler
import no.renrolor.innlogging.library.logging.LoginEventLogger
import no.renrolor.innlogging.library.logincolor.LoginColorApi
import no.renrolor.innlogging.library.logincolor.LoginColorProvider
import no.renrolor.innlogging.library.magic.MagicAndQrLoginFlowProvider
import no.renrolor.innlogging.library.magic.MagicApi
import no.renrolor.innlogging.library.magic.MagicDiscoveryListener
import no.renrolor.innlogging.library.magic.MagicLoginHandler
import no.renrolor.innlogging.library.magic.MagicParser
import no.renrolor.innlogging.library.model.NrkConfig
import no.renrolor.innlogging.library.nonce.NonceProvider
import no.renrolor.innlogging.library.repository.login.DeviceCodeLoginHandler
import no.renrolor.innlogging.library.repository.login.DeviceCodeLoginServiceApi
import no.renrolor.innlogging.library.repository.login.InternalUserState
import no.renrolor.innlogging.library.repository.login.LoginRepository
import no.renrolor.innlogging.library.repository.login.LoginServiceApi
import no.renrolor.innlogging.library.repository.profile.ProfileRepository
import no.renrolor.innlogging.library.repository.profile.ProfilesApi
import no.renrolor.innlogging.library.storage.AccountManagerStorage
import no.renrolor.innlogging.library.storage.AccountManagerStorageImpl
import no.renrolor.innlogging.library.storage.CurrentIdentityStorage
import no.renrolor.innlogging.library.storage.CurrentIdentityStorageImpl
import no.renrolor.innlogging.library.storage.IdentitiesStorage
import no.renrolor.innlogging.library.storage.MigrationStorage
import no.renrolor.innlogging.library.storage.MigrationStorageImpl
import no.renrolor.innlogging.library.storage.OffgridStorage
import no.renrolor.innlogging.library.storage.OffgridStorageImpl
import no.renrolor.innlogging.library.storage.SecureStorageInitializer
import no.renrolor.innlogging.library.storage.TimestampStorage
import no.renrolor.innlogging.library.storage.TimestampStorageImpl
import no.renrolor.innlogging.library.storage.identities.IdentitiesSerializer
import no.renrolor.innlogging.library.storage.userinfo.UserInfoOffgridStorage
import no.renrolor.innlogging.library.storage.userinfo.UserInfoSerializer
import no.renrolor.innlogging.library.storage.userinfo.UserInfoStorage
import no.renrolor.innlogging.library.storage.userinfo.UserInfoStorageImpl
import no.renrolor.innlogging.library.verify.ChromecastInviteCodeApi
import no.renrolor.innlogging.library.verify.CodeVerifierProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier of the shared state flow; the module repeats it as the literal "InternalUserState", so
 * both must stay equal for lookups to match.
 */
internal const val FLOW_INTERNAL_USER_STATE = "InternalUserState"

/**
 * Qualifier of the login SharedPreferences, likewise repeated as a literal in the module.
 */
internal const val LOGIN_SHARED_PREFERENCES_KOIN_NAME = "LOGIN_SHARED_PREFERENCES_KOIN_NAME"

/**
 * Preferences file name; the factory below passes the same text as a literal.
 */
private const val LOGIN_LIBRARY_SHARED_PREFERENCES_KEY = "LOGIN_LIBRARY_SHARED_PREFERENCES_KEY"


object LibraryKoinModule {

    val module = module {
        // The cast is needed because getSystemService returns an untyped object; one instance
        // serves the whole graph.
        single<AccountManager> { androidContext().getSystemService(Context.ACCOUNT_SERVICE) as AccountManager }
        // A factory, so every lookup calls getSharedPreferences again; Android returns the same
        // instance for the same name, so all users share one file and cache.
        factory<SharedPreferences>(named("LOGIN_SHARED_PREFERENCES_KOIN_NAME"))
        { androidContext().getSharedPreferences("LOGIN_LIBRARY_SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE) }
        single<MagicAndQrLoginFlowProvider> { MagicAndQrLoginFlowProvider() }

        // The flow is registered only under its name, so this lookup must pass the qualifier; the
        // other two arguments are found by type.
        single<AuthTokenProvider> { AuthTokenProviderImpl(get(), get(), get(named("InternalUserState"))) }


        //Local storage
        single<CurrentIdentityStorage> { CurrentIdentityStorageImpl(androidContext(), get<NrkConfig>().clientIdAndSecret.clientId) }
        // Shares ServiceCreator's Moshi with the user info serializer.
        single { IdentitiesSerializer(ServiceCreator.moshi) }
        single { IdentitiesStorage(androidContext(), get<IdentitiesSerializer>()) }
        single { MigrationHelper(get(), get(), get()) }
        single { AccountManagerWrapper(get(), get(), get(), get(), get(), get()) }
        // Gets secure preferences lazily, the named plain preferences and the sharedUserId string
        // resource, which AccountHandler also reads.
        single<AccountManagerStorage> {
            AccountManagerStorageImpl(
                get(),
                SecureStorageInitializer().getLazySecurePrefs(androidContext()),
                get(named("LOGIN_SHARED_PREFERENCES_KOIN_NAME")),
                androidContext().getString(R.string.sharedUserId)
            )
        }
        single<MigrationStorage> { MigrationStorageImpl(androidContext()) }
        single<TimestampStorage> { TimestampStorageImpl(androidContext()) }

        // Thirteen constructor arguments; only the fifth, the shared state flow, needs a
        // qualifier, and the rest are matched by type.
        single { LoginRepository(get(), get(), get(), get(), get(named("InternalUserState")), get(), get(), get(), get(), get(), get(), get(), get()) }
        single<NonceGenerator> { NonceGeneratorImpl() }
        single { NonceProvider(get()) }
        // Named arguments keep this wiring valid if the constructor's parameter order changes.
        single {
            AccountHandler(
                context = get(),
                accountManagerWrapper = get(),
                currentIdentityStorage = get(),
                logger = get(),
                userInfoStorage = get(),
                migrationStorage = get(),
                sharedUserId = androidContext().getString(R.string.sharedUserId)
            )
        }
        single { MagicLoginHandler(get(), get(), get(), get(), get(), get()) }
        single { MagicDiscoveryListener(get(), get()) }
        single { ProfileRepository(get(), get(), get()) }
        single<NsdManager> { androidContext().getSystemService(Context.NSD_SERVICE) as NsdManager }
        single { CodeVerifierProvider() }
        // Shared InternalUserState flow, to handle login state
        single (named("InternalUserState")) { MutableStateFlow(InternalUserState.NOT_INITIALIZED) }
        // Takes the same flow instance as the repository and token provider, so all three see one
        // state.
        single { LoginStateInterceptor(get(), get(named("InternalUserState")), get(), get()) }
        // Each API singleton is built from NrkConfig and the shared interceptor; resolving any of
        // them also creates the interceptor and its four dependencies.
        single<LoginServiceApi> { ServiceCreator.getService(get<NrkConfig>(), get<LoginStateInterceptor>()).create(LoginServiceApi::class.java) }
        single<DeviceCodeLoginServiceApi> { ServiceCreator.getService(get<NrkConfig>(), get<LoginStateInterceptor>()).create(DeviceCodeLoginServiceApi::class.java) }
        // Chromecast:
        single<ChromecastInviteCodeApi> { ServiceCreator.getService(get<NrkConfig>(), get<LoginStateInterceptor>()).create(ChromecastInviteCodeApi::class.java) }

        // The profile and magic APIs pass profileConfiguration plus the client id and secret; the
        // deep link API passes loginConfiguration instead.
        single<ProfilesApi> { ServiceCreator.getAuthenticatedService(get<NrkConfig>().profileConfiguration, get<NrkConfig>().clientIdAndSecret, get<LoginStateInterceptor>()).create(ProfilesApi::class.java) }

        single { DeviceCodeLoginHandler(get(), get(), get(), get(), get(), get(), get(), get()) }

        // Magic login
        single<MagicApi> { ServiceCreator.getAuthenticatedService(get<NrkConfig>().profileConfiguration, get<NrkConfig>().clientIdAndSecret, get<LoginStateInterceptor>()).create(MagicApi::class.java) }
        single { MagicParser(get()) }

        single { LoginUriHandler(get(), get()) }
        single { WebViewCallbackHelper(get(), get(), get(), get(), get()) }

        // Offgrid login
        single<OffgridStorage> { OffgridStorageImpl(androidContext()) }
        // UserInfoStorage, CurrentIdentityStorage and UserInfoOffgridStorage are scoped by
        // NrkConfig's client id, so NrkConfig must be resolvable when they are created.
        single<UserInfoStorage> { UserInfoStorageImpl(androidContext(), get<NrkConfig>().clientIdAndSecret.clientId) }
        single { UserInfoSerializer(ServiceCreator.moshi) }
        single { UserInfoOffgridStorage(androidContext(), get<NrkConfig>().clientIdAndSecret.clientId, get()) }

        // Login color customization
        single<LoginColorApi> { ServiceCreator.getService(get<NrkConfig>(), get<LoginStateInterceptor>()).create(LoginColorApi::class.java) }
        single { LoginColorProvider(get()) }

        // Deeplink
        single<DeepLinkApi> { ServiceCreator.getAuthenticatedService(get<NrkConfig>().loginConfiguration, get<NrkConfig>().clientIdAndSecret, get<LoginStateInterceptor>()).create(DeepLinkApi::class.java) }
        single { DeepLinkHandler(get()) }

        // This is the LoginService that AuthenticatorService pulls from Koin for the system
        // authenticator.
        single { LoginService(androidContext(), get()) }
    }
}
