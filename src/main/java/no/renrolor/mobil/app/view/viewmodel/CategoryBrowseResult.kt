/*
 * Describes the category browse screen's data in three states: still loading, a failed fetch with
 * no error detail, or a successful immutable list of category screen models.
 */
package no.renrolor.mobil.app.view.viewmodel

import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.view.screenmodels.CategoryBrowseScreenModel

sealed interface CategoryBrowseResult {
    data object Loading : CategoryBrowseResult
    data class Success(val categories: ImmutableList<CategoryBrowseScreenModel>) : CategoryBrowseResult
    data object Failure : CategoryBrowseResult
}
