/*
 * Reduces a UserState to one of four login states, with earlier when branches taking priority.
 */
package no.renrolor.innlogging.library.repository.login

sealed class LoginState {

    object In : LoginState()
    object NotInitialized : LoginState()
    object Offgrid : LoginState()
    object Out : LoginState()

    companion object {

        fun getLoginState(userState: UserState): LoginState =
            when {
                userState == UserState.NOT_INITIALIZED -> NotInitialized
                // Checked before tokens, so an Offgrid error overrides present tokens; user info
                // without tokens also counts as Offgrid.
                userState.error is LoginError.Offgrid || ((userState.userInfo != null && userState.tokens == null)) -> Offgrid
                userState.tokens != null -> In
                userState.tokens == null && userState.userInfo == null -> Out
                else -> error("Illegal login state")
            }
    }
}
