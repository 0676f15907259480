/*
 * Groups a category's id, title and optional web view address with its plug DTOs.
 */
package no.renrolor.mobil.app.model.domain

import no.renrolor.mobil.app.model.dto.plug.PlugDto

data class CategoryWithPlugs(
    val id: Int,
    val title: String,
    val plugs: List<PlugDto>,
    val webViewUrl: String? = null,
)
