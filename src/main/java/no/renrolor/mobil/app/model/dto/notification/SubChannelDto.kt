/*
 * Groups a list of ChannelDto entries under one shared title.
 */
package no.renrolor.mobil.app.model.dto.notification

data class SubChannelDto(
    val title: String,
    val channels: List<ChannelDto>
)
