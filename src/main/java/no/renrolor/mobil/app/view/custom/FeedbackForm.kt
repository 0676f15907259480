/*
 * Builds a feedback panel in Jetpack Compose: a heading, an explanation, a text field, a note and
 * a submit button, plus a thank-you panel with an icon and thanks text. FeedbackForm holds no
 * state of its own. The caller supplies the text, the enabled flag and the focus manager, and gets
 * text edits, taps on the field and submit clicks back through callbacks. The feedbackEnabled flag
 * sets the button colors, the field's outline and the block passed to conditional. Both panels use
 * the same full-width background and padding, and each has a preview wrapped in NrkTheme.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsMobile
import no.renrolor.mobil.app.view.theme.ThemePreviewsTablet
import no.renrolor.mobil.app.view.util.conditional

/**
 * Renders exactly the feedbackString it is given, so typed text only appears once the caller
 * stores the value passed to onFeedbackStringChange and recomposes with it.
 */
@Composable
fun FeedbackForm(
    feedbackString: String,
    focusManager: FocusManager,
    onFeedbackStringChange: (String) -> Unit,
    feedbackEnabled: Boolean,
    onIsFocusedChange: () -> Unit,
    onSubmitFeedbackForm: () -> Unit
) {
    // Remembered so one instance survives recomposition; the text field reports to it and the
    // LaunchedEffect below is keyed on it, so a fresh instance would restart the collector.
    val interactionSource = remember { MutableInteractionSource() }
    val focusRequester = FocusRequester()

    // Only the colors follow feedbackEnabled; the Button below gets no enabled argument, so its
    // onClick calls onSubmitFeedbackForm in either state.
    val buttonColor = when (feedbackEnabled) {
        true -> NrkTheme.colors.buttonType3
        else -> NrkTheme.colors.disabledButtonType2
    }
    val buttonTextColor = when (feedbackEnabled) {
        true -> NrkTheme.colors.textLight
        else -> NrkTheme.colors.disabledText
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(NrkTheme.colors.searchItemBackground)
            .padding(
                horizontal = 12.dp,
                vertical = 13.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.feedback_form_title),
                color = NrkTheme.colors.textType2,
                style = NrkTheme.typography.headline
            )
            Spacer(modifier = Modifier.size(NrkTheme.dimensions.nrkExtraSmall))
            Text(
                text = stringResource(id = R.string.feedback_form_text),
                color = NrkTheme.colors.textType2,
                fontWeight = FontWeight.Normal,
                style = NrkTheme.typography.subhead
            )
            Spacer(modifier = Modifier.size(10.dp))

            // With feedbackEnabled true the field gets a 1 dp exploreSecondary outline; with false
            // the width is 0 dp and the color transparent, so no outline is drawn.
            val modifierOutlined = Modifier.fillMaxWidth().border(
                width = if (feedbackEnabled) 1.dp else 0.dp,
                color = if (feedbackEnabled) NrkTheme.colors.exploreSecondary else Color.Transparent,
                shape = RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium)
            )
            // Builds on the bordered modifier and hands feedbackEnabled and a height(80.dp) block
            // to conditional, then attaches focusRequester so the same requester is bound to this
            // field.
            val modifier: Modifier = modifierOutlined
                .conditional(feedbackEnabled) { height(80.dp) }
                .focusRequester(focusRequester)

            // The unfocused indicator is transparent, so a colored indicator line shows only while
            // the field has focus.
            val colors: TextFieldColors = TextFieldDefaults.textFieldColors(
                textColor = NrkTheme.colors.textType2,
                backgroundColor = NrkTheme.colors.formBackground,
                focusedIndicatorColor = NrkTheme.colors.exploreSecondary,
                unfocusedIndicatorColor = Color.Transparent
            )
            val keyboardOptions: KeyboardOptions =
                KeyboardOptions(imeAction = ImeAction.Done)
            // Pressing the keyboard's Done action clears focus through the caller's focusManager
            // instead of inserting a line break or submitting.
            val keyboardActions: KeyboardActions =
                KeyboardActions(onDone = { focusManager.clearFocus() })
            // Notify the caller whenever the text field is tapped
            LaunchedEffect(interactionSource) {
                // Collects every interaction for as long as this effect runs, but reacts only to a
                // completed press. A press that ends as PressInteraction.Cancel, for example when
                // the finger slides off and the touch is cancelled, never calls onIsFocusedChange.
                interactionSource.interactions.collect {
                    if (it is PressInteraction.Release) {
                        onIsFocusedChange()
                    }
                }
            }


            // maxLines = 3 caps the lines the field shows at once; more text scrolls within the
            // field rather than growing it.
            OutlinedTextField(
                value = feedbackString,
                onValueChange = onFeedbackStringChange,
                modifier = modifier,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                maxLines = 3,
                interactionSource = interactionSource,
                colors = colors,
            )
            Spacer(modifier = Modifier.size(NrkTheme.dimensions.nrkExtraSmall))
            Text(
                text = stringResource(id = R.string.feedback_form_text2),
                color = NrkTheme.colors.textType2,
                fontWeight = FontWeight.Normal,
                style = NrkTheme.typography.caption1
            )
            Spacer(modifier = Modifier.size(NrkTheme.dimensions.nrkExtraSmall))

            // elevation = null removes the default button shadow, so the button sits flat on the
            // panel background.
            Button(
                onClick = {
                    onSubmitFeedbackForm()
                },
                elevation = null,
                colors = ButtonDefaults.buttonColors(backgroundColor = buttonColor),
                content = {
                    androidx.compose.material.Text(
                        text = stringResource(R.string.feedback_form_button_text),
                        color = buttonTextColor,
                        fontWeight = FontWeight.SemiBold,
                        style = NrkTheme.typography.footnote
                    )
                }
            )
        }
    }
    // This spacer sits after the Row, not inside it, so the bottom gap is laid out by the caller's
    // container and does not take the panel's background color.
    Spacer(modifier = Modifier.size(NrkTheme.dimensions.bottomPadding))
}


/**
 * Takes no parameters; it shows only fixed resources, so the caller decides when to show it in
 * place of FeedbackForm.
 */
@Composable
fun FeedbackFormSubmitted(
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(NrkTheme.colors.searchItemBackground)
            .padding(
                horizontal = 12.dp,
                vertical = 13.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Color.Unspecified keeps the drawable's own colors instead of applying a tint,
                // and a null contentDescription marks the icon as decorative for accessibility
                // services.
                Icon(
                    painter = painterResource(id = R.drawable.nrk_user_notloggedin),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }
            Spacer(modifier = Modifier.size(NrkTheme.dimensions.nrkExtraSmall))
            Text(
                text = stringResource(id = R.string.feedback_form_thanks_title),
                color = NrkTheme.colors.textType2,
                style = NrkTheme.typography.headline
            )
            Spacer(modifier = Modifier.size(NrkTheme.dimensions.nrkExtraSmall))
            Text(
                text = stringResource(id = R.string.feedback_form_thanks_text),
                color = NrkTheme.colors.textType2,
                fontWeight = FontWeight.Normal,
                style = NrkTheme.typography.subhead
            )
            // Unlike in FeedbackForm, the bottomPadding spacer is inside the Column, so the gap is
            // drawn on the panel's background.
            Spacer(modifier = Modifier.size(NrkTheme.dimensions.bottomPadding))
        }
    }
}


/**
 * Renders the form with feedbackEnabled true and sample text, so the preview shows the outline,
 * the enabled button colors and the field height from the conditional block.
 */
@ThemePreviewsMobile
@ThemePreviewsTablet
@Composable
private fun FeedbackFormPreview() {
    NrkTheme {
        FeedbackForm(
            feedbackString = "Error",
            focusManager = LocalFocusManager.current,
            feedbackEnabled = true,
            onSubmitFeedbackForm = {},
            onFeedbackStringChange = {},
            onIsFocusedChange = {}
        )

    }
}

/**
 * Previews the thank-you panel under the same mobile and tablet preview annotations as the form.
 */
@ThemePreviewsMobile
@ThemePreviewsTablet
@Composable
private fun FeedbackThanksComposablePreview() {
    NrkTheme {
        FeedbackFormSubmitted()
    }
}
