package no.renrolor.mobil.app.view.category

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.flow.MutableSharedFlow
import no.renrolor.mobil.app.view.custom.NrkSnackbar
import no.renrolor.mobil.app.view.util.pdCategory
import no.renrolor.mobil.app.view.viewmodel.CategoryResult

// Snackbar host content
private val snackbarContent: @Composable (SnackbarData) -> Unit = {
    NrkSnackbar(it)
}

@Preview
@Composable
private fun CategoryScreenPreview() {
    // The arguments after the named ones are positional, so they must stay in declaration order.
    // The new shared flow never emits, so no snackbar appears.
    CategoryScreen(
        name = "Sport",
        snackbarEvents = MutableSharedFlow(),
        result = CategoryResult.Success(pdCategory),
        false,
        {},
        {},
        {},
        { _, _, _, _ -> },
        { _, _, _, _ -> },
        { _, _ -> },
        { _, _ -> },
        {},
        { _, _ -> },
        {},
        false
        )
}
