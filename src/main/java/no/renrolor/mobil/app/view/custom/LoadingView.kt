/*
 * Shows an indeterminate circular progress indicator centered across the full width, with vertical
 * padding from the theme, plus a preview that renders it inside NrkTheme.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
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
    // The caller's modifier comes first, so the padding, width and tag are added after whatever
    // the caller set.
    Box(
        modifier =
            modifier
                .padding(vertical = NrkTheme.dimensions.nrkLarge)
                .fillMaxWidth()
                .testTag("loading view"),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = NrkTheme.colors.text)
    }
}

@Preview
@Composable
fun LoadingPreview() {
    NrkTheme { LoadingView() }
}
