/*
 * Pairs a display title with a channel string; SubChannelDto groups these entries.
 */
package no.renrolor.mobil.app.model.dto.notification

data class ChannelDto(
    val title: String,
    val channel: String
)
