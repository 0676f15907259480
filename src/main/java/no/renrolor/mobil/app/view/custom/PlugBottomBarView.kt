/*
 * Lays out one row of plug metadata: an optional team caption, the published time, an optional
 * share button and the read-later button. The time text has weight 1f, so it fills whatever width
 * the buttons leave and pushes them to the end of the row. The view holds no state: isReadLater
 * only picks the bookmark icon and its description. After onReadLaterClick, the new value has to
 * come from the caller.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * The row under a plug: the team (if any) and the published time on the left, the share button
 * (only when isShare) and the read-later bookmark on the right. The bookmark is filled when
 * isReadLater is true.
 */
@Composable
fun PlugBottomBarView(
    team: String? = null,
    isShare: Boolean,
    isReadLater: Boolean,
    publishedTimeString: String?,
    onShareClick: () -> Unit,
    onReadLaterClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = NrkTheme.dimensions.nrkSmall),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkExtraSmall),
    ) {
        if (team != null) {
            Text(
                text = team,
                style = NrkTheme.typography.caption1,
                color = NrkTheme.colors.text,
                maxLines = 1,
            )
        }
        // A null time shows as empty text. A long time is cut to one line with an ellipsis instead
        // of pushing the buttons off the row.
        Text(
            text = publishedTimeString.orEmpty(),
            style = NrkTheme.typography.footnote,
            color = NrkTheme.colors.subtitle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        if (isShare) {
            IconButton(onClick = onShareClick) {
                // Unspecified tint keeps the drawable's own colors instead of recoloring it.
                Icon(
                    painter = painterResource(id = R.drawable.nrk_some_share),
                    contentDescription = stringResource(id = R.string.share_article),
                    tint = Color.Unspecified,
                )
            }
        } else {
            // The spacer has no size but still counts as a child, so spacedBy adds one more
            // extra-small gap before the bookmark.
            Spacer(modifier = Modifier)
        }
        IconButton(onClick = onReadLaterClick) {
            // Both the drawable and the content description follow isReadLater. Screen readers
            // therefore announce the action a tap will perform: remove when the item is saved, add
            // when it is not.
            Icon(
                painter = painterResource(
                    id = if (isReadLater) R.drawable.nrk_bookmark__active else R.drawable.nrk_bookmark
                ),
                contentDescription = stringResource(
                    id = if (isReadLater) R.string.remove_read_later else R.string.add_read_later
                ),
                tint = NrkTheme.colors.text,
            )
        }
    }
}
