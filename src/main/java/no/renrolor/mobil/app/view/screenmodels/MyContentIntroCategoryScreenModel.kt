/*
 * Read-only category entry with a fixed selection flag, unlike the editable editor row.
 */
package no.renrolor.mobil.app.view.screenmodels

data class MyContentIntroCategoryScreenModel(
    val id: Int,
    val title: String,
    val isSelected: Boolean,
)
