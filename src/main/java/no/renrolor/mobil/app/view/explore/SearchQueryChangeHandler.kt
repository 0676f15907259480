package no.renrolor.mobil.app.view.explore

import no.renrolor.mobil.app.view.viewmodel.SearchViewModel

/**
 * Function object passing each changed search query to the view model.
 */
internal class SearchQueryChangeHandler(private val receiver: SearchViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        receiver.onSearchQueryChange(query)
    }
}
