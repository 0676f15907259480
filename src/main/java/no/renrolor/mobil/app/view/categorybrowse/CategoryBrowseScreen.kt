/*
 * Renders the category browse screen by turning a CategoryBrowseResult into one of three views
 * inside a full-size themed surface, passing the caller's retry and category-click callbacks down
 * unchanged.
 */
package no.renrolor.mobil.app.view.categorybrowse

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.ErrorView
import no.renrolor.mobil.app.view.custom.LoadingView
import no.renrolor.mobil.app.view.screenmodels.CategoryBrowseScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.viewmodel.CategoryBrowseResult

@Composable
fun CategoryBrowseScreen(
    categoryBrowseResult: CategoryBrowseResult,
    onRetryClick: () -> Unit,
    onCategoryClick: (CategoryBrowseScreenModel) -> Unit
) {
    // The Scaffold's top bar slot is left empty, and its content lambda still receives the inner
    // padding as it.
    Scaffold(
        topBar = { }
    ) {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            color = NrkTheme.colors.bodyBackground
        ) {
            // Only Success carries data, and its categories go to CategoryBrowseView, while
            // Failure shows a fixed error string and hands onRetryClick to ErrorView.
            when (categoryBrowseResult) {
                is CategoryBrowseResult.Loading -> LoadingView()
                is CategoryBrowseResult.Failure -> ErrorView(
                    stringResourceId = R.string.error_something_went_wrong_category,
                    onRetryClick = onRetryClick,
                )
                is CategoryBrowseResult.Success -> CategoryBrowseView(
                    categories = categoryBrowseResult.categories,
                    onCategoryClick = onCategoryClick,
                )
            }
        }
    }
}

@Preview
@Composable
private fun CategoryBrowseScreenPreview() {
    NrkTheme { }
}
