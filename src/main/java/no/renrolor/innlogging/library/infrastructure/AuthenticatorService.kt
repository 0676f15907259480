/*
 * Binds the library's account authenticator for the system; its dependencies come from Koin, so
 * Koin must be started with LoginService and NrkConfig before the system binds.
 */
package no.renrolor.innlogging.library.infrastructure

import android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT
import android.app.Service
import android.content.Intent
import android.os.IBinder
import no.renrolor.innlogging.androidservice.AccountAuthenticator
import no.renrolor.innlogging.library.LoginService
import no.renrolor.innlogging.library.model.NrkConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * This service is started by the Android OS.
 *
 * It returns an [AccountAuthenticator] for the `AccountManager`.
 */
internal class AuthenticatorService : Service(), KoinComponent {

    /**
     * Built on the first bind, then reused for later binds.
     */
    private val authenticator by lazy {
        AccountAuthenticator(
            this,
            get<LoginService>(),
            get<NrkConfig>()
        )
    }

    /**
     * Any other action gets null, so that bind gets no binder.
     */
    override fun onBind(intent: Intent): IBinder? = if (intent.action == ACTION_AUTHENTICATOR_INTENT) {
        authenticator.iBinder
    } else {
        null
    }
}
