/*
 * Pairs an optional button title with an optional URL, both null by default.
 */
package no.renrolor.mobil.app.model.dto.category

data class CategoryButtonDto(
        val title: String? = null,
        val url: String? = null
)
