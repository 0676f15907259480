/*
 * Immutable screen-level description of one category to browse; only images and webViewUrl may be
 * absent.
 */
package no.renrolor.mobil.app.view.screenmodels

data class CategoryBrowseScreenModel(
    val id: Int,
    val title: String,
    val type: String,
    val images: ImagesScreenModel? = null,
    val webViewUrl: String? = null,
)
