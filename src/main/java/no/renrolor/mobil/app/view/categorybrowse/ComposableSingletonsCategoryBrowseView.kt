/*
 * Holds the composable lambdas for the category browse list as object properties, so each is
 * allocated once and then shared. Two of them are LazyItemScope extensions, so they can only run
 * inside a lazy list item, and each draws CategoryBrowseHeaderView with a localized title, one for
 * categories and one for districts. lambda_4 passes lambda_3 directly as the content of a
 * full-size Surface with the theme's body background.
 */
package no.renrolor.mobil.app.view.categorybrowse

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.pdCategoryBrowseCategories

/**
 * Object properties initialise in declaration order, so lambda_3 must stay above lambda_4 to be
 * set when lambda_4 reads it.
 */
object ComposableSingletonsCategoryBrowseView {

    /**
     * Sticky header for the categories section
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        CategoryBrowseHeaderView(categoryName = stringResource(R.string.categories))
    }

    /**
     * Sticky header for the district section
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        CategoryBrowseHeaderView(categoryName = stringResource(R.string.district))
    }

    /**
     * Static preview-lambda
     * [CategoryBrowseView]
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_3: @Composable () -> Unit = {
        CategoryBrowseView(
            categories = pdCategoryBrowseCategories,
            onSelectPlaceCategory = {},
        )
    }

    /**
     * Static preview-lambda
     * [CategoryBrowseView]
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_4: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = NrkTheme.colors.bodyBackground,
            content = lambda_3,
        )
    }
}
