/*
 * Fills the available space with a circular progress spinner in the theme's text colour, centred
 * inside vertical padding.
 */
package no.renrolor.mobil.app.view.custom.uistate

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun LoadingView(modifier: Modifier = Modifier) {

    Box(
        modifier = modifier
            .padding(
                vertical = NrkTheme.dimensions.nrkLarge
            )
            .fillMaxSize()
            .testTag("loading view"),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = NrkTheme.colors.text)
    }
}

@Preview
@Composable
fun LoadingPreview() {
    NrkTheme {
        LoadingView()
    }
}
