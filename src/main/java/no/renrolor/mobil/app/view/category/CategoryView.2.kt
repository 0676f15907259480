package no.renrolor.mobil.app.view.category

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.pdCategory

@Preview
@Composable
private fun CategoryViewPreview() {
    Surface(color = NrkTheme.colors.bodyBackground) {
        // Every callback is a no-op and isSearchLoading is false, so this shows only the static
        // category with search loading off.
        CategoryView(
            category = pdCategory,
            onSectionSelect = { _,_,_,_ -> },
            onFollow = { _, _ -> },
            onPlugDelete = { _, _ -> },
            onQueryChange = {},
            onSizeChange = { _, _ -> },
            onSearch = { },
            isSearchLoading = false,
        )
    }
}
