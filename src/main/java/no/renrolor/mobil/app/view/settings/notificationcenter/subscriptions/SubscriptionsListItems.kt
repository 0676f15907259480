package no.renrolor.mobil.app.view.settings.notificationcenter.subscriptions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil

/**
 * Heading above the trending subscriptions in the subscriptions tab.
 */
@Composable
fun TrendingSubscriptionsHeaderView() {
    Text(
        text = stringResource(R.string.trending_now),
        modifier = Modifier.padding(top = 20.dp, bottom = NrkTheme.dimensions.nrkSmall),
        color = NrkTheme.colors.text,
        style = NrkTheme.typography.headline,
    )
}

/**
 * Last row of the subscriptions tab: opens the system notification settings for the app, where the
 * channels and their sounds are set.
 */
@Composable
fun NewsSettingsView() {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { NavigationUtil.navigateToNotificationSettings(context) }
            .padding(vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.open_notification_settings),
            color = NrkTheme.colors.text,
            fontWeight = FontWeight.SemiBold,
            style = NrkTheme.typography.callout,
        )
    }
}
