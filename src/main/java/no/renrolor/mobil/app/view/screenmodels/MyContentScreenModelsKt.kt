/*
 * Builds a content section from a category and its plugs. The same read-later list is handed to
 * every plug's conversion. Plug order is preserved, and a category without plugs yields an empty
 * list.
 */
@file:JvmName("MyContentScreenModelsKt")

package no.renrolor.mobil.app.view.screenmodels

import no.renrolor.mobil.app.model.domain.CategoryWithPlugs
import no.renrolor.mobil.app.model.domain.ReadLaterModel

fun CategoryWithPlugs.toMyContentCategoryScreenModel(readLaterList: List<ReadLaterModel>): MyContentCategoryScreenModel {
    return MyContentCategoryScreenModel(
        id = this.id,
        title = this.title,
        webViewUrl = this.webViewUrl,
        plugs = this.plugs.map { it.toCategoryPlugScreenModel(readLaterList) },
    )
}
