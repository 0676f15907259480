/*
 * Implements the login library's event logger callbacks by writing each login, login fallback,
 * logout and grid change to the Timber debug log. Nothing is sent elsewhere and no state is kept.
 */
package no.renrolor.mobil.app.logging.logger

import no.renrolor.innlogging.library.logging.LoginEventLogger
import no.renrolor.innlogging.library.logging.LoginReason
import no.renrolor.innlogging.library.logging.LogoutReason

import timber.log.Timber

class LoginLogger : LoginEventLogger {
    override fun login(loginReason: LoginReason) {
        // Only the reason's text is logged, not the whole reason object.
        Timber.d("Login: ${loginReason.reason}")
    }

    override fun loginFallback() {
        Timber.d("Login fallback")
    }

    override fun logout(logoutReason: LogoutReason) {
        Timber.d("Logout: ${logoutReason.reason}")
    }

    override fun offgrid(timestamp: Long) {
        Timber.d("Offgrid at: $timestamp")
    }

    override fun ongrid(timestamp: Long) {
        Timber.d("Ongrid at: $timestamp")
    }
}
