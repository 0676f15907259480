/*
 * Draws a small caption label from a string resource on a coloured background. The text is inset
 * by the theme's extra-small horizontal and extra-extra-small vertical spacing, and the text
 * colour defaults to nrkCoreBlue100.
 */
package no.renrolor.mobil.app.view.custom

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkCoreBlue100
import no.renrolor.mobil.app.view.theme.nrkCoreBlue300

@Composable
fun LabelViewCompose(@StringRes textId: Int, backgroundColor: Color, modifier: Modifier = Modifier, textColor : Color = nrkCoreBlue100) {
    // The background is chained after the caller's modifier, so padding passed in stays outside
    // the coloured area, while size limits bound it.
    Box(
        modifier = modifier.background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            modifier = Modifier.padding(
                horizontal = NrkTheme.dimensions.nrkExtraSmall,
                vertical = NrkTheme.dimensions.nrkExtraExtraSmall
            ),
            text = stringResource(textId),
            color = textColor,
            style = NrkTheme.typography.caption1
        )
    }
}

@Preview
@Composable
fun LabelPreview() {
    // Wraps the label in NrkTheme because the dimensions and typography read inside it come from
    // the theme.
    NrkTheme {
        LabelViewCompose(R.string.my_favorites, nrkCoreBlue300)
    }
}
