package no.renrolor.innlogging.library

import java.io.IOException

/**
 * Errors from LoginStateInterceptor. They are IOExceptions so that OkHttp hands them to the caller.
 */
sealed class LoginStateInterceptorException(message: String) : IOException(message)

open class OffgridErrorException : LoginStateInterceptorException("Offgrid, network calls are blocked")

/**
 * Offgrid, but the identity was switched locally.
 */
class OffgridErrorIdentitySwitched : OffgridErrorException()

open class InvalidGrantException : LoginStateInterceptorException("invalid_grant")

class InvalidGrantAndForcedLoggedOutException : LoginStateInterceptorException("invalid_grant, user forced logged out")

/**
 * Errors that end up in the user state.
 */
sealed class UserStateException(cause: Throwable?) : Exception(cause)

class TokenException(cause: Throwable? = null) : UserStateException(cause)

class IdentitiesException(cause: Throwable? = null) : UserStateException(cause)

class SwitchIdentityException(cause: Throwable? = null) : UserStateException(cause)

class RefreshTokenException(cause: Throwable? = null) : UserStateException(cause)
