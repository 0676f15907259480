/*
 * Lets the list ask its host to start dragging a given view holder and to recheck the save button
 * against a category list.
 */
package no.renrolor.mobil.app.view.settings.editmycontent.recyclergesture

import androidx.recyclerview.widget.RecyclerView

import no.renrolor.mobil.app.view.screenmodels.EditMyContentCategoryScreenModel

interface EditMyContentItemsListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    fun updateSaveButtonEnabled(categories: List<EditMyContentCategoryScreenModel>)
}
