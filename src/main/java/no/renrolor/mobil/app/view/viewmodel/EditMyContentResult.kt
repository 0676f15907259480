/*
 * Describes the edit-my-content screen's data as loading, a failure with no detail, or a
 * successful immutable list of category screen models.
 */
package no.renrolor.mobil.app.view.viewmodel

import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.view.screenmodels.EditMyContentCategoryScreenModel

sealed interface EditMyContentResult {
    object Loading : EditMyContentResult
    data class Success(val categories: ImmutableList<EditMyContentCategoryScreenModel>) : EditMyContentResult
    object Failure : EditMyContentResult
}
