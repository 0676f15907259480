/*
 * Status until the login service reports a state; the flow's initial value.
 */
package no.renrolor.mobil.app.login

data object UserNotInitialized : UserStatus
