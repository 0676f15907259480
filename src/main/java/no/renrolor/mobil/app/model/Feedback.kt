/*
 * Carries one comment; form_name takes a fixed default unless another is given.
 */
package no.renrolor.mobil.app.model

data class Feedback(val form_name: String = "app_utforsk", val comment: String)
