package no.renrolor.mobil.app.view.explore

import no.renrolor.mobil.app.view.viewmodel.SearchViewModel

/**
 * Function object that only logs the show-more click for a category.
 */
internal class ShowMoreClickHandler(private val receiver: SearchViewModel) : (String) -> Unit {
    override fun invoke(category: String) {
        receiver.logOnShowMoreClicked(category)
    }
}
