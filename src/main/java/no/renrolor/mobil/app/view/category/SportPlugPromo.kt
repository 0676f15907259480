package no.renrolor.mobil.app.view.category

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun SportPlugPromoPreview() {
    // The Boolean is passed positionally, and the trailing lambda does nothing.
    SportPromoPlug(true) { }
}
