/*
 * Shows a centered, padded column with a message and an optional retry button, styled through
 * NrkTheme. The message falls back to the generic error string. The button is drawn only when a
 * click handler is passed, so each caller decides whether retrying is offered.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun ErrorView(
    modifier: Modifier = Modifier,
    stringResourceId: Int = R.string.error_something_went_wrong,
    onRetryClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier
            .padding(NrkTheme.dimensions.nrkLarge)
            .fillMaxWidth()
            .testTag("error view"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(stringResourceId),
            style = NrkTheme.typography.footnote,
        )
        if (onRetryClick != null) {
            Button(
                onClick = onRetryClick,
                modifier = Modifier
                    .padding(NrkTheme.dimensions.nrkMedium),
                shape = RoundedCornerShape(NrkTheme.dimensions.nrkSmall),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = NrkTheme.colors.text
                ),
            ) {
                // The label uses the theme background color and the button fill uses the theme
                // text color, which inverts the screen's colors so the button stands out.
                Text(text = stringResource(R.string.retry), color = NrkTheme.colors.background)
            }
        }
    }
}

@Preview
@Composable
private fun ErrorPreview() {
    NrkTheme {
        // The empty handler is passed so the preview also renders the retry button.
        ErrorView(onRetryClick = {})
    }
}
