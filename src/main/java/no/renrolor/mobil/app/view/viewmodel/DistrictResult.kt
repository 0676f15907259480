/*
 * Models the district list screen state as exactly one of three cases: loaded districts, still
 * loading, or failed.
 */
package no.renrolor.mobil.app.view.viewmodel

import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.view.screenmodels.DistrictScreenModel

sealed interface DistrictResult {

    data class Success(val districts: ImmutableList<DistrictScreenModel>) : DistrictResult

    data object Loading : DistrictResult

    data object Failure : DistrictResult
}
