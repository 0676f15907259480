/*
 * Draws a news center message's bottom bar as two bordered boxes side by side: a bell button that
 * asks to toggle the subject's notification subscription, and a wide row showing the subject title
 * with a chevron that opens the subject's URL. It holds no state of its own. The bell's look comes
 * only from the passed subject, so the caller must recompose with an updated subject after
 * handling the subscribe callback.
 */
package no.renrolor.mobil.app.view.newscenter

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.SubjectScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun NewsCenterMessageBottomBarView(
    subject: SubjectScreenModel,
    onSubscribeClick: (String?, String, Boolean) -> Unit,
    onUrlClick: (String) -> Unit
) {
    // IntrinsicSize.Min sizes the row to its tallest child, so the second box's fillMaxHeight row
    // and both borders end at the same height.
    Row(modifier = Modifier.height(IntrinsicSize.Min)) {
        Box(
            modifier = Modifier.border(
                width = 1.dp,
                color = NrkTheme.colors.buttonBorder
            )
        ) {
            // Sends the wanted new state, not the current one. For example, isSubscribed true
            // sends false, an unsubscribe request. The channel may be null and is passed on
            // unchanged.
            IconButton(onClick = {
                onSubscribeClick(subject.subscriptionChannel, subject.title, !subject.isSubscribed)
            }) {
                // Both the drawable and the spoken label follow isSubscribed, and
                // Color.Unspecified keeps the drawable's own colors.
                Icon(
                    painter = painterResource(
                        if (subject.isSubscribed) R.drawable.nrk_bell__active else R.drawable.nrk_bell
                    ),
                    contentDescription = stringResource(
                        if (subject.isSubscribed) R.string.unsubscribe_from_notifications else R.string.subscribe_to_notifications
                    ),
                    tint = Color.Unspecified
                )
            }
        }

        Box(
            modifier = Modifier
                .padding(start = NrkTheme.dimensions.nrkExtraExtraSmall)
                .fillMaxSize()
                .border(
                    width = 1.dp,
                    color = NrkTheme.colors.buttonBorder,
                )
        ) {
            // The whole row is the click target. When canonicalUrl is null it still takes clicks
            // but calls nothing.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable { subject.canonicalUrl?.let { onUrlClick(it) } },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Long titles wrap to two lines, then end in an ellipsis.
                Text(
                    modifier = Modifier
                        .weight(NrkTheme.dimensions.rowWeight)
                        .padding(start = NrkTheme.dimensions.nrkSmall),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    text = subject.title,
                    style = NrkTheme.typography.footnote,
                )
                // The chevron is decorative, so it has no content description. Its width share
                // against the title is 1 to rowWeight.
                Icon(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = NrkTheme.dimensions.nrkSmall),
                    painter = painterResource(id = R.drawable.nrk_chevron_right),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }
        }
    }
}

@Preview
@Composable
private fun NewsCenterMessageBottomBarPreview() {
    NrkTheme {
    }
}
