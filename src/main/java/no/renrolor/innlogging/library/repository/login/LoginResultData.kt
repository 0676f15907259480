/*
 * Pairs a user state with a login state. NOT_INITIALIZED holds both at their not-initialized
 * values.
 */
package no.renrolor.innlogging.library.repository.login

data class LoginResultData(
    val userState: UserState,
    val loginState: LoginState,
) {
    companion object {
        val NOT_INITIALIZED = LoginResultData(UserState.NOT_INITIALIZED, LoginState.NotInitialized)
    }
}
