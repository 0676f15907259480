/*
 * Shows a screen telling the user that notifications are turned off. It has a bell illustration, a
 * centered title and a settings button. The button's click goes straight to the caller's onClick,
 * so the host decides what happens. Everything sits in one vertically scrolling column, and
 * scrolling hides the soft keyboard. The preview renders the view inside NrkTheme with an empty
 * click handler.
 */
package no.renrolor.mobil.app.view.custom.uistate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.ListButtonComposable
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsMobile

@Composable
fun NotificationsTurnedOffView(
    onClick: () -> Unit
) {
    val scrollState = rememberScrollState()
    // The controller can be null, so the hide call below uses a safe call and then does nothing.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Hide the soft keyboard once the user starts scrolling
    LaunchedEffect(scrollState.isScrollInProgress) {
        // The effect restarts each time isScrollInProgress flips, both when a scroll starts and
        // when it ends; this check makes the restart at the end of a scroll do nothing.
        if (scrollState.isScrollInProgress) {
            keyboardController?.hide()
        }
    }
    // Padding comes before verticalScroll, so it stays outside the scrolling content rather than
    // scrolling with it; the testTag string is what UI tests look this column up by.
    Column(
        modifier = Modifier
            .padding(vertical = 22.dp)
            .padding(horizontal = NrkTheme.dimensions.nrkMedium)
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .testTag("notifications turned off view"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription makes accessibility services skip the bell as decoration;
        // Color.Unspecified draws the drawable in its own colors instead of tinting it.
        Icon(
            painter = painterResource(id = R.drawable.nrk_bell_slight_angle),
            contentDescription = null,
            modifier = Modifier.size(150.dp),
            tint = Color.Unspecified
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.notifications_turned_off_view_title),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = NrkTheme.colors.textType4,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = NrkTheme.typography.fontFamily,
                    lineHeight = 23.4.sp
                )
            )
            Spacer(Modifier.size(24.dp))
            // The arguments are positional: the label, two theme colors, then the caller's
            // onClick, passed on unchanged.
            ListButtonComposable(
                stringResource(id = R.string.go_to_settings),
                NrkTheme.colors.exploreSecondary,
                NrkTheme.colors.bodyBackground,
                onClick
            )
        }
    }
}

@ThemePreviewsMobile
@Composable
private fun NotificationsTurnedOffPreview() = NrkTheme {
    // The empty trailing lambda fills onClick so the preview renders with a button that does
    // nothing.
    NotificationsTurnedOffView {

    }
}
