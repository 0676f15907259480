package no.renrolor.mobil.app.view.explore

import no.renrolor.mobil.app.view.viewmodel.SearchViewModel

/**
 * Function object retrying the search through the search view model.
 */
internal class SearchRetryHandler(private val receiver: SearchViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onRetryClick()
    }
}
