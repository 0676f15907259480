/*
 * Converts a category DTO into its browse screen model. Identity, title, type and web URL come
 * from the DTO, while the images come from separate metadata.
 */
@file:JvmName("CategoryBrowseScreenModelKt")

package no.renrolor.mobil.app.view.screenmodels

import no.renrolor.mobil.app.model.dto.category.CategoryDto
import no.renrolor.mobil.app.model.dto.category.CategoryMetadataDto

fun CategoryDto.toCategoryBrowseScreenModel(metadata: CategoryMetadataDto): CategoryBrowseScreenModel {
    return CategoryBrowseScreenModel(
        id = this.id,
        title = this.title,
        type = this.type,
        images = metadata.imageV2?.let { it.toScreenModel() },
        webViewUrl = this.webViewUrl,
    )
}
