package no.renrolor.mobil.app.model.dto.plug.plugelement

import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * An image in several crops. crops maps an aspect ("16:9") to the urls of that crop by width in
 * pixels; selectedCrop names the aspect to show. Also used on its own, without a "type" field.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
data class ImagesDto(
    val crops: Map<String, Map<Int, String>>? = null,
    val selectedCrop: String = "",
    val credit: String? = null,
    val description: String? = null,
    val caption: String? = null
) : PlugElementDto
