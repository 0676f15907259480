/*
 * Logged-in status; without user info, name is empty and other fields null.
 */
package no.renrolor.mobil.app.login

data class UserLoggedIn(
    val userId: String?,
    val name: String,
    val refreshToken: String?,
    val wasLoggedInWithSsoNow: Boolean,
    val needsConsentToTerms: String?,
    val newsRegion: String?,
) : UserStatus
