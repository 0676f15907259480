package no.renrolor.mobil.app.view.screenmodels

/**
 * A link button under a category's header.
 */
data class CategoryButtonScreenModel(
    val title: String,
    val url: String? = null,
)
