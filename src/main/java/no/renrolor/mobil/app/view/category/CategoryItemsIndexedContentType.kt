package no.renrolor.mobil.app.view.category

import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel

/** All indexed plugs share the default (null) content type. */
class CategoryItemsIndexedContentType(
    private val items: List<CategoryPlugScreenModel>
) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? {
        // Kept so an index outside items still throws.
        items[idx]
        return null
    }
}
