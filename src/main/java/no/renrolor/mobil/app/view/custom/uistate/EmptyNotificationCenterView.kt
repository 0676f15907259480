/*
 * Shows an empty-state screen: a large bell drawable above a bold title and a centered two-part
 * message whose second part is semibold and underlined. The text comes from string resources and
 * the styling from NrkTheme values plus fixed sizes. One scroll state drives both the vertical
 * scrolling of the content column and an effect that hides the software keyboard. A private
 * preview renders the view inside NrkTheme.
 */
package no.renrolor.mobil.app.view.custom.uistate

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsMobile
import no.renrolor.mobil.app.view.theme.nrkCoreBlue400

@Composable
fun EmptyNotificationCenterView() {
    // The same scroll state is given to verticalScroll below, so the keyboard effect reacts to
    // this column's own scrolling.
    val scrollState = rememberScrollState()
    // The controller can be null, so hide is called through a safe call and is skipped when none
    // is present.
    val keyBoardController = LocalSoftwareKeyboardController.current

    // Hide the keyboard while the content is being scrolled
    LaunchedEffect(key1 = scrollState.isScrollInProgress) {
        // The effect restarts each time scrolling starts or stops; this check hides the keyboard
        // only on the start, not when scrolling ends.
        if (scrollState.isScrollInProgress) {
            keyBoardController?.hide()
        }
    }

    // Builds one annotated string so both parts wrap as a single paragraph; the space keeps them
    // apart and only the second resource gets the span style.
    val textString = buildAnnotatedString {
        append(stringResource(R.string.empty_notification_center_text))
        append(" ")
        withStyle(SpanStyle(fontWeight = FontWeight.SemiBold, textDecoration = TextDecoration.Underline)) {
            append(stringResource(R.string.empty_notification_center_text_part2))
        }
    }

    // Padding comes before verticalScroll, so the 24.dp and medium insets stay fixed around the
    // scrolling content.
    Column(
        modifier = Modifier
            .padding(vertical = 24.dp)
            .padding(horizontal = NrkTheme.dimensions.nrkMedium)
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .testTag("empty notification center view"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null description leaves the icon out of accessibility output, and Color.Unspecified
        // keeps the drawable's own colors instead of tinting them.
        Icon(
            painter = painterResource(R.drawable.nrk_bell_slight_angle),
            contentDescription = null,
            modifier = Modifier.size(150.dp),
            tint = Color.Unspecified
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.empty_notification_center_title),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = NrkTheme.colors.textType4,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = NrkTheme.typography.fontFamily,
                    lineHeight = 35.4.sp,
                )
            )
            // Adds a fixed 6.dp gap between the title and the message.
            Spacer(Modifier.size(6.dp))
            Text(
                textString,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = nrkCoreBlue400,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = NrkTheme.typography.fontFamily,
                    lineHeight = 23.2.sp,
                ),
            )
        }
    }
}

@Composable
@ThemePreviewsMobile
private fun EmptyNotificationCenterViewPreview() {
    // The view reads NrkTheme colors, dimensions and typography, so the preview wraps it in the
    // theme.
    NrkTheme {
        EmptyNotificationCenterView()
    }
}
