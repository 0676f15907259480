/*
 * Describes the explore screen state as loading, failure, or success carrying accountability data
 * plus immutable lists of articles, districts and categories, where districts and categories share
 * one screen model type.
 */
package no.renrolor.mobil.app.view.viewmodel

import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.view.screenmodels.AccountabilityScreenModel
import no.renrolor.mobil.app.view.screenmodels.ArticleExploreScreenModel
import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel

sealed interface ExploreResult {

    data class Success(
        val accountability: AccountabilityScreenModel,
        val articles: ImmutableList<ArticleExploreScreenModel>,
        val districts: ImmutableList<CategoryExploreScreenModel>,
        val categories: ImmutableList<CategoryExploreScreenModel>,
    ) : ExploreResult

    data object Loading : ExploreResult

    data object Failure : ExploreResult
}
