/*
 * Shows a screen where the user types or pastes a URL and passes it to the caller through
 * onUrlClick. One saveable text state is shared by the text field, its trailing icon button and
 * the Go button. Each of them reads or writes that state. The keyboard's Go action and the button
 * both send the current text as it is, without any check, so an empty string can be sent. The
 * field asks for focus once, on first composition. The trailing icon clears the text when there is
 * some and pastes from the clipboard when the field is empty.
 */
package no.renrolor.mobil.app.view.settings.aboutapp

import android.content.ClipboardManager
import android.content.Context.CLIPBOARD_SERVICE
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun TestUrlView(
    onUrlClick: (String) -> Unit,
) {
    // rememberSaveable keeps the typed text across configuration changes such as rotation, while
    // plain remember would reset it to the empty string.
    val testUrl = rememberSaveable { mutableStateOf("") }

    val context = LocalContext.current
    // The clipboard service is looked up on every recomposition. The cast assumes that the service
    // returned for CLIPBOARD_SERVICE is a ClipboardManager.
    val clipboardManager: ClipboardManager = context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested only when the view first enters composition, not on
    // later recompositions. Effects run after the composition is applied, so the focusRequester
    // modifier on the text field is already attached when requestFocus is called.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Column(
        modifier = Modifier
            .background(NrkTheme.colors.background)
            .padding(horizontal = NrkTheme.dimensions.nrkSmall),
        verticalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkSmall),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.test_link),
            modifier = Modifier.padding(top = NrkTheme.dimensions.nrkSmall),
            style = NrkTheme.typography.headline,
        )
        OutlinedTextField(
            value = testUrl.value,
            onValueChange = { testUrl.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester = focusRequester),
            placeholder = {
                Text(
                    modifier = Modifier.alpha(0.5F),
                    style = NrkTheme.typography.customPlaceholder,
                    text = stringResource(R.string.access_app_using_a_test_url),
                )
            },
            trailingIcon = {
                if (testUrl.value.isNotEmpty()) {
                    // This button shows only while the text is non-empty. Clearing the text also
                    // makes the trailing icon switch back to the paste button on the next
                    // recomposition.
                    IconButton(onClick = {
                        testUrl.value = ""
                    }) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = null,
                        )
                    }
                } else {
                    // The paste branch reads only the first item of the primary clip. Nothing
                    // changes if there is no primary clip, if it has zero items, or if that item's
                    // text is null. Pasting replaces the field's content rather than appending to
                    // it, which is consistent because this button only appears when the field is
                    // empty.
                    IconButton(onClick = {
                        clipboardManager.primaryClip?.let { clip ->
                            if (clip.itemCount > 0) {
                                clip.getItemAt(/* index = */ 0).text?.let {
                                    testUrl.value = it.toString()
                                }
                            }
                        }
                    }) {
                        // The paste icon is given an explicit extra-small size, while the close
                        // icon keeps Icon's default size.
                        Icon(
                            modifier = Modifier.size(size = NrkTheme.dimensions.iconSize.xsmall),
                            painter = painterResource(id = R.drawable.icon_paste),
                            contentDescription = null,
                        )
                    }
                }
            },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                keyboardType = KeyboardType.Uri,
                imeAction = ImeAction.Go,
            ),
            keyboardActions = KeyboardActions(onGo = {
                onUrlClick(testUrl.value)
            }),
            textStyle = NrkTheme.typography.customPlaceholder,
            singleLine = true,
            shape = RoundedCornerShape(NrkTheme.dimensions.cornerRadius.large),
            colors = TextFieldDefaults.textFieldColors(
                textColor = NrkTheme.colors.text,
                backgroundColor = NrkTheme.colors.searchItemBackground,
                focusedIndicatorColor = NrkTheme.colors.exploreSecondary,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
        // The Go button calls the same callback as the keyboard's Go action, so both paths behave
        // the same way.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = NrkTheme.dimensions.nrkSmall),
            shape = RoundedCornerShape(size = NrkTheme.dimensions.nrkSmall),
            onClick = {
                onUrlClick(testUrl.value)
            },
            colors = ButtonDefaults.buttonColors(backgroundColor = NrkTheme.colors.text),
        ) {
            Text(
                text = stringResource(R.string.go),
                color = NrkTheme.colors.background,
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun TestUrlPreview() {
    // The preview wraps the view in the app theme, the same as a real screen would, and passes a
    // no-op callback, so pressing Go in the preview does nothing.
    no.renrolor.mobil.app.view.theme.NrkTheme {
        TestUrlView(
            onUrlClick = {},
        )
    }
}
