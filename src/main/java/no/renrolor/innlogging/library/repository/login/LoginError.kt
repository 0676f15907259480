/*
 * Turns thrown exceptions into a closed set of login errors, each carrying a user-facing message
 * in Norwegian. fromException first checks two exception families, interceptor errors and
 * user-state errors, and maps each subtype to a singleton. Anything else becomes General.
 */
package no.renrolor.innlogging.library.repository.login

import no.renrolor.innlogging.library.IdentitiesException
import no.renrolor.innlogging.library.InvalidGrantAndForcedLoggedOutException
import no.renrolor.innlogging.library.InvalidGrantException
import no.renrolor.innlogging.library.LoginStateInterceptorException
import no.renrolor.innlogging.library.OffgridErrorException
import no.renrolor.innlogging.library.RefreshTokenException
import no.renrolor.innlogging.library.SwitchIdentityException
import no.renrolor.innlogging.library.TokenException
import no.renrolor.innlogging.library.UserStateException

/**
 * The private constructor limits instances to the objects below. Every object passes only a
 * message, so cause is null for all of them.
 */
sealed class LoginError private constructor(
    override val message: String,
    override val cause: Throwable? = null,
) : Throwable(message) {

    object Token : LoginError("Noe gikk galt. Prøv igjen senere.")
    object Identities : LoginError("Noe gikk galt. Prøv igjen senere.")
    object SwitchIdentity : LoginError("Noe gikk galt. Prøv igjen senere.")
    object RefreshToken : LoginError("Noe gikk galt. Prøv igjen senere.")
    object Offgrid : LoginError("Brukerdata er midlertidig utilgjengelig. Prøv igjen senere.")
    object General : LoginError("Noe gikk galt. Prøv igjen senere.")

    /**
     * Both grant errors share one message, so callers must check the type, not the text, to tell a
     * forced logout apart.
     */
    object InvalidGrant : LoginError("Du ble logget ut.")
    object InvalidGrantAndForcedLogged : LoginError("Du ble logget ut.")

    companion object {
        /**
         * The inner when expressions have no else branch, so they compile only while the listed
         * subtypes cover their sealed parent. A new subtype there must be added here.
         */
        fun fromException(e: Throwable): LoginError =
            when (e) {
                is LoginStateInterceptorException -> when (e) {
                    is OffgridErrorException -> Offgrid
                    is InvalidGrantAndForcedLoggedOutException -> InvalidGrantAndForcedLogged
                    is InvalidGrantException -> InvalidGrant
                }
                is UserStateException -> when (e) {
                    is TokenException -> Token
                    is IdentitiesException -> Identities
                    is SwitchIdentityException -> SwitchIdentity
                    is RefreshTokenException -> RefreshToken
                }
                else -> General
            }
    }
}
