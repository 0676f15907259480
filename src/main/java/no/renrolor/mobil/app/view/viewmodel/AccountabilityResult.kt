package no.renrolor.mobil.app.view.viewmodel

import no.renrolor.mobil.app.view.screenmodels.AccountabilityScreenModel

/**
 * The accountable editors shown on the about app screen. Success carries the accountable people
 * and the one link that every row opens.
 */
sealed interface AccountabilityResult {
    data object Loading : AccountabilityResult
    data object Failure : AccountabilityResult
    data class Success(val accountability: AccountabilityScreenModel) : AccountabilityResult
}
