package no.renrolor.mobil.app.view.category

import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel

/** Maps a list index to the key of the plug at that index. */
class CategoryItemsKey(private val key: (CategoryPlugScreenModel) -> String, private val items: List<CategoryPlugScreenModel>) : (Int) -> Any {
    override fun invoke(idx: Int): Any {
        // Throws for an index outside items. LazyColumn needs each key unique among the plugs.
        return key(items[idx])
    }
}
