/*
 * Read-later list states for the screen: Loading, Success holding an immutable list of items, or
 * Failure carrying no details.
 */
package no.renrolor.mobil.app.view.viewmodel

import kotlinx.collections.immutable.ImmutableList

import no.renrolor.mobil.app.model.domain.ReadLaterModel

sealed interface ReadLaterListResult {
    data object Loading : ReadLaterListResult

    data class Success(val readLaterList: ImmutableList<ReadLaterModel>) : ReadLaterListResult

    data object Failure : ReadLaterListResult
}
