/*
 * Describes a category with required id, title and type; Jackson maps the JSON key "default" onto
 * isDefaultMyContent, which, like hasNotifications, is false when absent.
 */
package no.renrolor.mobil.app.model.dto.category

import com.fasterxml.jackson.annotation.JsonProperty

data class CategoryDto(
    val id: Int,
    val title: String,

    val type: String,
    val subType: String? = null,

    val webViewUrl: String? = null,
    val subscriptionChannel: String? = null,
    val hasNotifications: Boolean = false,
    @JsonProperty("default") val isDefaultMyContent: Boolean = false,
    val districtCode: String? = null
)
