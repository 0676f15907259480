package no.renrolor.mobil.app.view.category

import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel

/** Maps a list index to the key of the plug at that index, given the index too. */
class CategoryItemsIndexedKey(
    private val key: (Int, CategoryPlugScreenModel) -> String,
    private val items: List<CategoryPlugScreenModel>
) : (Int) -> Any {
    override fun invoke(idx: Int): Any {
        // Same key rule as the unindexed form. The index is passed so the key may depend on
        // position.
        return key(idx, items[idx])
    }
}
