/*
 * Sealed, so when expressions over user status need no else branch.
 */
package no.renrolor.mobil.app.login

sealed interface UserStatus
