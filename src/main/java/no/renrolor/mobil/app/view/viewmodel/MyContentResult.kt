/*
 * Three states of loading categories for a screen: Loading, Failure, or Success holding an
 * immutable list of screen models.
 */
package no.renrolor.mobil.app.view.viewmodel

import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.view.screenmodels.MyContentCategoryScreenModel

sealed interface MyContentResult {
    data class Success(val categories: ImmutableList<MyContentCategoryScreenModel>) : MyContentResult
    data object Loading : MyContentResult
    data object Failure : MyContentResult
}
