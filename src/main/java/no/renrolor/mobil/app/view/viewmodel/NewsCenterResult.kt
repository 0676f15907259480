/*
 * Represents news center loading as Loading, Failure or Success, where only Success carries screen
 * data.
 */
package no.renrolor.mobil.app.view.viewmodel

import no.renrolor.mobil.app.view.screenmodels.NewsCenterScreenModel

sealed interface NewsCenterResult {
    data object Loading : NewsCenterResult
    data object Failure : NewsCenterResult
    data class Success(val newsCenter: NewsCenterScreenModel) : NewsCenterResult
}
