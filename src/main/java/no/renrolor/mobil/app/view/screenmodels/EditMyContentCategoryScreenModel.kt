/*
 * Category row in the content editor, whose selection flag can be changed in place.
 */
package no.renrolor.mobil.app.view.screenmodels

data class EditMyContentCategoryScreenModel(
    val id: Int,
    val title: String,
    var isSelected: Boolean,
)
