/*
 * Stores background and foreground colors as plain strings, with no format checks.
 */
package no.renrolor.mobil.app.model.dto.notification

data class ThemeDto(
    val backgroundColor: String,
    val foregroundColor: String
)
