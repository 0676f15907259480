/*
 * A closed set of outcomes for a callback from the login web pages, so a when over it must handle
 * every case. Only Error, which carries the failure, and LoginSuccess, which tells whether the
 * child terms were accepted, carry data.
 */
package no.renrolor.innlogging.androidservice.ui

/**
 * What a callback from the login web pages turned out to be.
 */
sealed class WebViewCallback {
    object InvalidArgument : WebViewCallback()
    data class Error(val failure: Throwable) : WebViewCallback()
    object ChildOnboardingLoginStep : WebViewCallback()
    object ResolvedDeepLinkLoginStep : WebViewCallback()
    object ResolvedDeepLink : WebViewCallback()
    object ConfirmResidency : WebViewCallback()
    object Abort : WebViewCallback()
    data class LoginSuccess(val hasAcceptedChildTerms: Boolean) : WebViewCallback()
    object Consent : WebViewCallback()
    object ConsentRequirements : WebViewCallback()
    object Logout : WebViewCallback()
    object ChildOnboardingAddStep : WebViewCallback()
    object NewsRegionUpdate : WebViewCallback()
    object LoginAndUpdateNewsRegion : WebViewCallback()
}
