/*
 * Status emitted when the login service reports the user logged out.
 */
package no.renrolor.mobil.app.login

data object UserNotLoggedIn : UserStatus
