/*
 * Shows the empty-search state: a large illustration above a centred message that starts with the
 * user's query in bold, followed by a resource string. The whole column scrolls vertically. Its
 * scroll state is shared with a keyed effect that hides the software keyboard when a scroll
 * begins. The preview wraps the view in NrkTheme with a sample query.
 */
package no.renrolor.mobil.app.view.custom.uistate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsMobile

@Composable
fun EmptySearchResultView(query: String) {
    val scrollState = rememberScrollState()
    val keyboardController = LocalSoftwareKeyboardController.current
    // Reading isScrollInProgress here and using it as the effect key means the effect below
    // restarts each time scrolling starts or stops.
    val isScrolling = scrollState.isScrollInProgress

    // Hide the keyboard once the user starts scrolling
    LaunchedEffect(isScrolling) {
        // The live state is checked again because the effect also reruns when scrolling stops, and
        // in that case nothing should happen. The keyboard controller can be null, hence the safe
        // call.
        if (scrollState.isScrollInProgress) {
            keyboardController?.hide()
        }
    }

    // No separator is added after the query, so any space before the resource text must come from
    // the string itself. An empty query leaves just that text.
    val text = buildAnnotatedString {
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(query)
        }
        append(stringResource(R.string.accessibility_results_empty_text))
    }
    // Both paddings come before verticalScroll, so the 22 dp vertical inset and the theme's
    // horizontal inset sit outside the scrolling area. fillMaxWidth takes the width left after the
    // horizontal inset. The test tag lets UI tests find this view.
    Column(
        modifier = Modifier
            .padding(
                horizontal = 0.dp,
                vertical = 22.dp,
            )
            .padding(
                horizontal = NrkTheme.dimensions.nrkMedium,
                vertical = 0.dp,
            )
            .fillMaxWidth()
            .verticalScroll(state = scrollState)
            .testTag("no results view"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An unspecified tint keeps the drawable's own colours, and a null description marks the
        // image as decorative for accessibility services.
        Icon(
            modifier = Modifier.size(220.dp),
            painter = painterResource(R.drawable.search_no_results_found),
            contentDescription = null,
            tint = Color.Unspecified,
        )
        // The 32 dp vertical padding separates the message from the illustration above it.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = 32.dp,
            ),
        ) {
            Text(
                text = text,
                textAlign = TextAlign.Center,
                style = NrkTheme.typography.customNoResultsView,
            )
        }
    }
}

@ThemePreviewsMobile
@Composable
private fun EmptySearchResultViewPreview() {
    NrkTheme {
        // With the query "test", the preview shows "test" in bold, directly followed by the
        // resource text.
        EmptySearchResultView(query = "test")
    }
}
