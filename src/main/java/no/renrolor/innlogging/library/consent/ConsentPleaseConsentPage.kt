/*
 * Immutable holder of a consent prompt's texts: heading, accept/postpone/reject labels, and terms
 * with surrounding text.
 */
package no.renrolor.innlogging.library.consent

data class ConsentPleaseConsentPage(
    val headingText: String,
    val buttonTextAccept: String,
    val buttonTextPostpone: String,
    val buttonTextReject: String,
    val textBeforeTerms: String,
    val terms: String,
    val textAfterTerms: String
)
