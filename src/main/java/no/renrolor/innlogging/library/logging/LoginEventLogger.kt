package no.renrolor.innlogging.library.logging

/**
 * Receives the login library's events; the client app supplies the implementation.
 */
interface LoginEventLogger {
    fun login(loginReason: LoginReason)

    fun loginFallback()

    fun logout(logoutReason: LogoutReason)

    fun offgrid(timestamp: Long)

    fun ongrid(timestamp: Long)
}
