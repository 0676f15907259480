/*
 * Holds display text paired with an optional URL that defaults to null.
 */
package no.renrolor.mobil.app.view.newscenter

internal data class TextWithUrl(
  val text: String,
  val url: String? = null,
)
