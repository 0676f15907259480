package no.renrolor.mobil.app.model.dto.newscenter

/**
 * A category's news center; layerItems are its messages, newest first.
 */
data class NewsCenterDto(
    val title: String? = null,
    val subscriptionChannel: String? = null,
    val layerItems: List<NewsCenterMessageDto>? = null
)
