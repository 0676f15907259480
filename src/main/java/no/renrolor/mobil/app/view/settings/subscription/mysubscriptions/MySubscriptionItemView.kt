/*
 * Shows one subscription as a single row, with its title on the left and a close button on the
 * right. Tapping the button does not unsubscribe. It passes the subscription's channel and title
 * to the caller's callback, which decides what happens next. The preview draws the row inside
 * NrkTheme in four variants: default and night mode, each with and without the "nn" locale.
 */
package no.renrolor.mobil.app.view.settings.subscription.mysubscriptions

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.screenmodels.MySubscriptionScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun MySubscriptionItemView(mySubscription: MySubscriptionScreenModel, onShowConfirmUnsubscribeDialogClick: (channel: String, title: String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(NrkTheme.dimensions.nrkExtraExtraSmall),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = mySubscription.title,
            modifier = Modifier.weight(1f, fill = false),
            style = NrkTheme.typography.subheadRegular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        IconButton(
            onClick = {
                onShowConfirmUnsubscribeDialogClick(mySubscription.channel, mySubscription.title)
            }
        ) {
            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
    }
}

@Composable
@Preview
@Preview(locale = "nn")
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Preview(uiMode = UI_MODE_NIGHT_YES, locale = "nn")
private fun MySubscriptionItemPreview() {
    NrkTheme {
        MySubscriptionItemView(
            MySubscriptionScreenModel(
                channel = "nrktv",
                title = "NRK TV"
            ),
            onShowConfirmUnsubscribeDialogClick = { _, _ -> }
        )
    }
}
