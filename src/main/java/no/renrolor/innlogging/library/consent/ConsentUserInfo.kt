/*
 * Immutable record joining an id, a postpone flag and consent HTML content.
 */
package no.renrolor.innlogging.library.consent

data class ConsentUserInfo(
    val id: String,
    val canPostpone: Boolean,
    val html: ConsentHtml
)
