/*
 * Groups the texts for the consent, delete-user and deletion receipt pages.
 */
package no.renrolor.innlogging.library.consent

data class ConsentHtml(
    val pleaseConsentPage: ConsentPleaseConsentPage,
    val deleteUserPage: ConsentDeleteUserPage,
    val deleteUserReceiptPage: ConsentDeleteUserReceiptPage,
)
