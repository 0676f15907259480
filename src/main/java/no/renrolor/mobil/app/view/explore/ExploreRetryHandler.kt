package no.renrolor.mobil.app.view.explore

import no.renrolor.mobil.app.view.viewmodel.ExploreViewModel

/**
 * Function object forwarding explore retry clicks to the explore view model.
 */
internal class ExploreRetryHandler(private val receiver: ExploreViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onRetryClick()
    }
}
