/*
 * Holds two ThemeDto color pairs, one for darkmode and one for lightmode.
 */
package no.renrolor.mobil.app.model.dto.notification

data class StyleDto(
    val darkmode: ThemeDto,
    val lightmode: ThemeDto
)
