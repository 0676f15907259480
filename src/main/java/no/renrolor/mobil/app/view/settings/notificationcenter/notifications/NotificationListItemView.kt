/*
 * Lays out one notification row: a text column that takes the width left beside an optional square
 * image. The received time is formatted once, before the row is built. The read state sets both
 * the row background and the title weight, so the two change together.
 */
package no.renrolor.mobil.app.view.settings.notificationcenter.notifications

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import no.renrolor.mobil.app.view.screenmodels.NotificationScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * One saved push in the notification list: title, body, the time it was received and, when the
 * push had one, its image. Unread pushes have a bold title on the body background; read ones sit
 * on the read background. The caller's modifier carries the click.
 */
@Composable
fun NotificationListItemView(
    context: Context,
    modifier: Modifier,
    notification: NotificationScreenModel,
) {
    // Date and time follow the device's locale and 12/24-hour setting.
    val receivedText =
        DateFormat.getDateFormat(context).format(notification.receivedDate) + " " +
            DateFormat.getTimeFormat(context).format(notification.receivedDate)
    // Modifier order matters here: clipping before the background rounds the coloured area, and
    // padding after the background keeps the 12 dp inside that colour rather than around it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium))
            .background(
                if (notification.isRead) NrkTheme.colors.notificationReadBackground
                else NrkTheme.colors.bodyBackground
            )
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Weight 1 gives the text column all the width the image and its spacer leave, so long
        // text wraps and ellipsizes instead of pushing the image off the row.
        Column(modifier = Modifier.weight(1f)) {
            // The title is capped at two lines and the body at three, so a long push cannot make
            // one row much taller than the others.
            Text(
                text = notification.messageTitle,
                color = NrkTheme.colors.text,
                style = NrkTheme.typography.callout,
                fontWeight = if (notification.isRead) FontWeight.Normal else FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // An empty body is skipped entirely, so it leaves no blank line between the title and
            // the time.
            if (notification.messageBody.isNotEmpty()) {
                Text(
                    text = notification.messageBody,
                    color = NrkTheme.colors.text,
                    style = NrkTheme.typography.footnote,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Puts a 4 dp gap between the message text and the received time.
            Spacer(modifier = Modifier.size(4.dp))
            Text(
                text = receivedText,
                color = NrkTheme.colors.textType2,
                style = NrkTheme.typography.caption1,
            )
        }
        // An empty or missing image URL shows no image at all.
        if (!notification.imageUrl.isNullOrEmpty()) {
            // The spacer sits inside the image check, so a row without an image has no trailing
            // gap.
            Spacer(modifier = Modifier.size(12.dp))
            // Crop fills the 64 dp square whatever the image's shape. The clip uses the same
            // corner radius as the row. A null content description marks the image as decorative
            // for accessibility services.
            AsyncImage(
                model = notification.imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium)),
            )
        }
    }
}
