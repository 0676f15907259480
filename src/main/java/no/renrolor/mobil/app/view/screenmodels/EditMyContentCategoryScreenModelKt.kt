/*
 * Maps a domain Category into an editor row. Its id, title and current selection state are copied
 * unchanged, so the row starts selected exactly when the category is.
 */
@file:JvmName("EditMyContentCategoryScreenModelKt")

package no.renrolor.mobil.app.view.screenmodels

import no.renrolor.mobil.app.model.domain.Category

fun Category.toEditMyContentScreenModel(): EditMyContentCategoryScreenModel {
    return EditMyContentCategoryScreenModel(
        id = this.id,
        title = this.title,
        isSelected = this.isSelected,
    )
}
