/*
 * Adapts a category tap into a function value that calls ExploreFragment.onCategoryClick with the
 * tapped model.
 */
package no.renrolor.mobil.app.view.explore

import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel

internal class CategoryClickHandler(private val receiver: ExploreFragment) : (CategoryExploreScreenModel) -> Unit {
    override fun invoke(model: CategoryExploreScreenModel) {
        receiver.onCategoryClick(model)
    }
}
