package no.renrolor.mobil.app.view.category

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.pdCategoryPlug1

@Preview
@Composable
private fun CategoryPlugViewPreview() {
    // The background is set before the padding, so the inset area keeps the same body color as the
    // Surface.
    Surface(
        modifier = Modifier
            .background(NrkTheme.colors.bodyBackground)
            .padding(NrkTheme.dimensions.nrkMedium),
        color = NrkTheme.colors.bodyBackground
    ) {
        CategoryPlugView(plug = pdCategoryPlug1, {_,_,_ ->}, {_,_ ->}, {_,_->})
    }
}
