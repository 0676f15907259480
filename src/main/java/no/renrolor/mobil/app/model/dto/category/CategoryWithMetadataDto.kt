/*
 * Bundles a category with its metadata; neither part may be null.
 */
package no.renrolor.mobil.app.model.dto.category

data class CategoryWithMetadataDto(
    val category: CategoryDto,
    val metadata: CategoryMetadataDto
)
