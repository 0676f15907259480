/*
 * Shows a centred error message taken from a string resource, with an optional retry button below
 * it. A Column stacks the message and, only when a retry callback is given, a button that calls
 * it. The default message is the generic error string, and every colour, size and text style comes
 * from NrkTheme.
 */
package no.renrolor.mobil.app.view.custom.uistate

import androidx.annotation.StringRes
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import no.renrolor.compose.modifier.thenIfNotNull
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun ErrorView(
    modifier: Modifier = Modifier,
    @StringRes messageRes: Int = R.string.error_something_went_wrong,
    onRetry: (() -> Unit)? = null,
    topPadding: Dp? = null
) {
    // Padding modifiers apply from the outside in, so the optional top padding is added outside
    // the horizontal padding and after whatever the caller's modifier already sets.
    Column(
        modifier = modifier
            .thenIfNotNull(topPadding) { Modifier.padding(top = it) }
            .padding(
                horizontal = NrkTheme.dimensions.nrkLarge
            )
            .fillMaxWidth()
            .testTag("error view"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = stringResource(id = messageRes),
            textAlign = TextAlign.Center,
            style = NrkTheme.typography.footnote
        )
        // Passing null for onRetry gives a view with the message only and no button.
        if (onRetry != null) {
            Button(
                onClick = onRetry,
                modifier = Modifier.padding(NrkTheme.dimensions.nrkMedium),
                shape = RoundedCornerShape(NrkTheme.dimensions.nrkSmall),
                colors = ButtonDefaults.buttonColors(backgroundColor = NrkTheme.colors.text)
            ) {
                Text(
                    text = stringResource(id = R.string.retry),
                    color = NrkTheme.colors.background,
                )
            }
        }
    }
}

@Preview
@Composable
private fun ErrorPreview() {
    NrkTheme {
        // The preview passes an empty lambda so the retry button appears.
        ErrorView(onRetry = {})
    }
}
