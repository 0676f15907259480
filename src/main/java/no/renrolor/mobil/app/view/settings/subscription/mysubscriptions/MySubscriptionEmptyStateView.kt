package no.renrolor.mobil.app.view.settings.subscription.mysubscriptions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * The row shown under a my subscriptions heading when its list is empty: the given text, and,
 * unless hidden, a notification line whose bell shows whether the user has subscriptions at all.
 */
@Composable
fun MySubscriptionEmptyStateView(
    text: String,
    hideNotificationArea: Boolean,
    hasSubscriptions: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = NrkTheme.dimensions.nrkExtraSmall),
        verticalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkExtraSmall),
    ) {
        Text(text = text, style = NrkTheme.typography.footnote)
        if (!hideNotificationArea) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(if (hasSubscriptions) R.drawable.nrk_bell__active else R.drawable.nrk_bell),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
                Text(
                    text = stringResource(R.string.notifications),
                    modifier = Modifier.padding(start = NrkTheme.dimensions.nrkExtraSmall),
                    style = NrkTheme.typography.footnote,
                )
            }
        }
    }
}
