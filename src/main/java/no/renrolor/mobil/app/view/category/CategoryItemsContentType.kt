package no.renrolor.mobil.app.view.category

import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel

/** Maps a list index to the content type of the plug at that index. */
class CategoryItemsContentType(private val contentType: (CategoryPlugScreenModel) -> Any?, private val items: List<CategoryPlugScreenModel>) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? {
        // A null result puts the plug in the default content type, shared by every null plug.
        return contentType(items[idx])
    }
}
