package no.renrolor.mobil.app.view.category

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.pdCategoryNewsCenter

/**
 * Preview only: the selection callback is a no-op, so tapping does nothing.
 */
@Preview
@Composable
private fun CategoryButtonsViewPreview() {
    Surface(color = NrkTheme.colors.background) {
        CategoryButtonsView(
            localizables = pdCategoryNewsCenter,
            onItemSelected = {}
        )
    }
}
