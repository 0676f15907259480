/*
 * Pairs a required category with its required theme in one value.
 */
package no.renrolor.mobil.app.model.dto.category

data class CategoryWrapper(
        val category: CategoryDto,
        val theme: CategoryThemeDto
)
