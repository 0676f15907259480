/*
 * Holds two composable lambdas as properties of an object, so each is built once and the same
 * instance is reused wherever it is passed. The first draws the top bar with the localized
 * categories-and-districts title. The second renders CategoryBrowseScreen with a Success result
 * over pdCategoryBrowseCategories and empty back and selection callbacks.
 */
package no.renrolor.mobil.app.view.categorybrowse

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.util.pdCategoryBrowseCategories
import no.renrolor.mobil.app.view.viewmodel.CategoryBrowseResult

/**
 * Neither lambda takes parameters, so what each draws depends only on string resources and the
 * fixed sample categories.
 */
object ComposableSingletonsCategoryBrowseScreen {

    /**
     * Top bar titled with categories and districts
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable () -> Unit = {
        NrkTopBarView(stringResource(R.string.categories_and_districts))
    }

    /**
     * Static preview-lambda
     * [CategoryBrowseScreen]
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_2: @Composable () -> Unit = {
        CategoryBrowseScreen(
            viewModelResult = CategoryBrowseResult.Success(pdCategoryBrowseCategories),
            onBackPressed = {},
            onSelectCategory = {},
        )
    }
}
