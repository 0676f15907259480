/*
 * A top-level channel entry whose description and styling default to null when absent.
 */
package no.renrolor.mobil.app.model.dto.notification

data class MainChannelDto(
    val title: String,
    val channel: String,
    val description: String? = null,
    val styling: StyleDto? = null
)
