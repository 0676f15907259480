/*
 * Draws a short text label from a string resource on a solid background chosen by the caller. The
 * text color defaults to nrkCoreBlue100, and the spacing comes from the theme's two smallest
 * dimensions.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkCoreBlue100

@Composable
fun LabelViewCompose(
    stringResId: Int,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    contentColor: Color = nrkCoreBlue100
) {
    Box(
        modifier = modifier.background(backgroundColor)
    ) {
        Text(
            text = stringResource(stringResId),
            modifier = Modifier.padding(
                horizontal = NrkTheme.dimensions.nrkExtraSmall,
                vertical = NrkTheme.dimensions.nrkExtraExtraSmall
            ),
            color = contentColor,
            style = NrkTheme.typography.caption1
        )
    }
}

@Preview(name = "Label dark mode", showBackground = true)
@Composable
fun LabelPreview() {
    NrkTheme {
    }
}
