package no.renrolor.mobil.app.view.explore

import no.renrolor.mobil.app.view.viewmodel.SearchViewModel

/**
 * Function object forwarding result page visibility changes to the view model.
 */
internal class ShowSearchResultPageChangeHandler(private val receiver: SearchViewModel) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        receiver.onShowSearchResultPageChange(visible)
    }
}
