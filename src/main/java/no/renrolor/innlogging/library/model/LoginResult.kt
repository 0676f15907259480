package no.renrolor.innlogging.library.model

/**
 * The result of a login library call: Success with its value, or Failure with the reason.
 */
sealed class LoginResult<out T>

data class Success<out T>(val value: T) : LoginResult<T>()

data class Failure<out T>(val reason: Throwable) : LoginResult<T>()
