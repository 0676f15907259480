/*
 * Collapses web view callback events into a smaller set of login outcomes through the companion
 * map function.
 */
package no.renrolor.innlogging.library.model

import no.renrolor.innlogging.androidservice.ui.WebViewCallback

sealed class WebViewLoginResult {
    object InvalidUri : WebViewLoginResult()
    data class LoggedIn(
        val hasAcceptedChildTerms: Boolean? = null
    ) : WebViewLoginResult()
    object LoggedOut : WebViewLoginResult()
    object ConsentRequirements : WebViewLoginResult()
    object Error : WebViewLoginResult()
    object Other : WebViewLoginResult()
    companion object {
        /**
         * Only LoginSuccess passes its child-terms flag on. The two intermediate login steps also
         * count as LoggedIn, but with a null flag. Any unlisted callback becomes Other.
         */
        fun map(event: WebViewCallback): WebViewLoginResult {
            return when (event) {
                is WebViewCallback.LoginSuccess -> LoggedIn(event.hasAcceptedChildTerms)
                is WebViewCallback.ChildOnboardingLoginStep -> LoggedIn()
                is WebViewCallback.ResolvedDeepLinkLoginStep -> LoggedIn()
                is WebViewCallback.Logout -> LoggedOut
                is WebViewCallback.ConsentRequirements -> ConsentRequirements
                is WebViewCallback.Error -> Error
                else -> Other
            }
        }
    }
}
